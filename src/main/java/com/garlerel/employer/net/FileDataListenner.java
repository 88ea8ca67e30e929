/*
 * Passes a network result on without parsing it. Only responseType 2 is handled, and any other
 * type is dropped silently. A non-null object is sent with code 500 and status 1 as the raw
 * object. A null object, or an exception while sending, yields status -1 with a fixed error text.
 */
package com.garlerel.employer.net;

import com.garlerel.sortnetwork.android4task.NetTaskStateListenner;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.util.Logger;

/**
 * 把服务器返回的原始数据直接转发给界面的监听者
 */
public class FileDataListenner extends NetTaskStateListenner {
	

	public FileDataListenner(int belongFunctionID, UiHandler uiHandler) {
		super(belongFunctionID, uiHandler);
	}

	@Override
	public void onFinished(int responseType, Object obj) {
		if (responseType == 2) {
			handlerString(obj);
		}
	}
	
	private void handlerString(Object obj) {
		try {
			if (obj != null){
				Logger.i("lzrtest", "******相应结果**********\n" + obj.toString() + "\n******相应结果**********\n");
		        sendMsg(belongFunctionID, 500, 1, obj);
			}else{
				sendMsg(belongFunctionID, 500, -1, "服务器返回数据异常");
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(belongFunctionID, 500, -1, "服务器返回数据异常");
		}
	}
	
}
