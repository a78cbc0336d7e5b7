/*
 * Plain holder for one location row with an id, longitude and latitude, and column names for the
 * location table.
 */
package com.dalsaria.euthenia.ad.model2;

/**
 * 描述：定位信息
 */
public class LocationInfo {
    public static final String LOCATION = "location";


    public static final String ID_KEY = "id";
    public static final String LOCATION_LAT = "location_lat";
    public static final String LOCATION_LNG = "location_lng";

    /**
     * Boxed types let each value be null, which reads as not set.
     */
    private Integer id;     // 定位ID
    private Double lng;     // 经度
    private Double lat;     // 纬度

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }
}
