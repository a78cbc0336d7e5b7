/*
 * ArrayList-backed list with a cursor, position, that steps left or right and wraps at either end.
 * leftNext and rightNext move the cursor by one and return the element there; their int overloads
 * also move by one, then read further along with a single wrap, while the Index methods compute a
 * wrapped index without moving. position is not adjusted on remove or clear.
 */
package com.hg.library.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环列表<br>
 * 可以凭借position属性往左/右循环遍历
 * 可以对指定位置进行替换<br>
 * 内部由ArrayList实现,所以他不是一个LinkedList
 * 
 * @param <T>
 */
public class LoopLinkList<T>{
	
	private List<T> tList=new ArrayList<T>();
	private int position;

	public LoopLinkList() {
	}
	
	public LoopLinkList(int size) {
		tList=new ArrayList<T>(size);
	}

	/**
	 *@param t 添加一个元素
	 */
	public void add(T t){
		tList.add(t);
	}

	/**
	 *@param ts 添加一批元素
	 */
	public void addAll(List<T> ts){
		tList.addAll(ts);
	}
	public void remove(int location){
		tList.remove(location);
	}
	public void remove(T t){
		tList.remove(t);
	}
	/**
	 *@param location 获取特定位置的元素
	 * @return
	 */
	public T get(int location){
		return tList.get(location);
	}
	/**
	 *@return 返回当前操作的元素
	 */
	public T get(){
			return tList.get(position);
	}
	
	/**
	 *@return 将position值减一,小于0时回到末尾
	 *从position开始
	 */
	public synchronized T leftNext(){
		// On an empty list size is -1, so position becomes -1 and get throws
		// IndexOutOfBoundsException.
		int size = tList.size()-1;
        position--;
        if (position < 0) {
            position = size;
        }
        return get(position);
    }

	/**
	 *@return 将position值加一,超过末尾时回到0
	 *从position开始
	 */
	public synchronized T rightNext(){
		int size = tList.size()-1;
        position++;
        if (position > size) {
            position = 0;
        }
        return get(position);
    }


	/**
	 *@return 获取本地localIndex
	 */
	@Deprecated
	public int getLoacaIndex(){
		return position;
	}

	/**
	 * @param localIndex 设置本地localIndex
	 */
	@Deprecated
	public void setLoacaIndex(int localIndex){
		this.position=localIndex;
	}

	/**
	 *@return 获取本地localIndex
	 */
	public int getLocalIndex(){
		return position;
	}
	
	/**
	 * @param localIndex 设置本地localIndex
	 */
	public void setLocalIndex(int localIndex){
	this.position=localIndex;
	}

	/**
	 * 如果位置小于0,会从末尾取值
	 * @return 从position位置向左位移n [0~n)
	 */
	public synchronized T leftNext(int localIndex){
		leftNext();
		// Moves left by one, then reads localIndex-1 further left, wrapping once: size 5, position
		// 1 becomes 0, and localIndex 3 gives 0-2=-2, so index -2+5=3.
		return (position-(localIndex-1)<0)?(tList.get((position-(localIndex-1))+tList.size())):tList.get(position-(localIndex-1));
	}

	/**
	 * 角标计算
	 * 如果位置小于0,从末尾计算
	 * @return 从position向左位移n [0~n)
	 */
	public synchronized int leftNextIndex(int localIndex){
		// Does not move position and offsets by the full localIndex: size 5, position 1,
		// localIndex 3 gives 1-3+5=3.
		return (position-localIndex<0)?(position-localIndex+tList.size()):position-localIndex;
	}


	/**
	 * 如果位置超过末尾,会从头取值
	 * @return 从position位置向右位移n
	 *
	 */
	public synchronized T rightNext(int localIndex){
		rightNext();
		// Mirror of the left form: size 5, position 3 becomes 4, and localIndex 3 gives 4+2=6, so
		// index 6-5=1.
		return (position+(localIndex-1)>(tList.size()-1))?(tList.get((position+(localIndex-1))-tList.size())):tList.get(position+(localIndex-1)) ;
	}


	/**
	 * 如果位置超过末尾,从头计算
	 * @return 从position位置向右位移n
	 */
	public synchronized int rightNextIndex(int localIndex){
		// Size 5, position 3, localIndex 3 gives 6-5=1, with position left unchanged.
		return (position+localIndex>(tList.size()-1))?(position+localIndex-tList.size()):position+localIndex;
	}



	/*****迭代器的基本方法*/
	public synchronized void set(int position,T t){
		tList.set(position, t);
	}
	
	public void clear(){
		tList.clear();
	}
	
	public int size(){
		return tList.size();
	}
}
