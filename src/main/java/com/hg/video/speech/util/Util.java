/*
 * Reduces a video file name to a bare title by running it through a fixed chain of regex
 * replacements. The chain strips the extension, bracketed tags and leading numbers or symbols,
 * cuts everything from the first digit on, turns punctuation into spaces, and finally removes
 * release and quality keywords.
 */
package com.hg.video.speech.util;

//视频名称处理
public class Util {


    public static String filterMovieStr(String moviename) {

        moviename = moviename.replaceAll("[\\.][a-zA-Z\\d]+$","");//过滤文件后缀名。
        moviename = moviename.replaceAll("【[^】]+】|\\([^\\)]+\\)|\\[[^\\]]+\\]", "");//过滤中括号【】，小括号(),中括号[]
        moviename = moviename.replaceAll("3[d|D]\\.?|白字\\.?","");//过滤3d,3D.处理,白字
        moviename = moviename.replaceAll("^\\d+\\.\\d+\\w{1,2}", "");//处理开头数字带尺寸的话：
        moviename = moviename.replaceAll("^\\W+\\w+\\.", "");//开头加各种符号：
        moviename = moviename.replaceAll("^\\(.+\\)", "");//：括号（）内容
        moviename = moviename.replaceAll("^\\$", "");//： 去除开头$符号
        moviename = moviename.replaceAll("^\\d+\\.", "");//去除开头数字+点号。
        // Needs a digit followed by at least one more character, so "Avatar 2009 1080p" becomes
        // "Avatar ", but a name ending in a single digit, such as "Saw2", keeps it.
        moviename = moviename.replaceAll("\\d+.+","");//去除数字及其后的内容

        moviename = moviename.replaceAll("~|`|!|@|#|$|%|^|&|\\*|_|-|\\+|=|\\.\\d{4}+.*|\\.|\\\\", " ");

        // Most keywords take everything after them as well, while 3D/3d, Sadako and tv in any case
        // are removed on their own; the surrounding spaces are then trimmed.
        moviename = moviename.replaceAll("\\.\\d{4}|\\.|SWESUB+.*|HALF+.*|HEVC+.*|PSA+.*|PAST+.*|DTS+.*|WiKi+.*|RERIP+.*|DEAD+.*|Full+.*|AC3+.*|HDxT+.*|SPRiNTER+.*|HSBS+.*|StV+.*|DVDrip+.*|Swesub+.*|XviD+.*|AC3-+.*|RiPFiX+.*|Qvarn+.*|Half-+.*|rerip+.*|SBS+.*|bluray+.*|BluRay+.*|OU+.*|x264+.*|x26+.*5|aka+.*|国英双语+.*|标清+.*|高清+.*|超清+.*|BD+.*|中英双字+.*|1280+.*|高码版+.*|国语中字+.*|完美终极版+.*|最终终极版+.*|3D|3d|4K+.*|4k+.*|2D+.*|2d+.*|左右3D版+.*|HD+.*|中字+.*|国粤双语+.*|粤语+.*|国语+.*|英语+.*|无黑边+.*|Sadako|[t|T][v|V]", "");
        return moviename.trim();
    }


}
