/*
 * Declares the printer operations available to callers: connecting over Bluetooth, network or USB,
 * writing bytes directly or from a ProcessData list, reading replies, checking the link, clearing
 * the buffer and disconnecting. Most methods take a UiExecute callback; readBuffer instead returns
 * a RoundQueue of received byte arrays.
 */
package com.dorvidor.eposprinter.posprinterInterface;

import android.content.Context;

import com.dorvidor.eposprinter.utils.RoundQueue;

/**
 * 中间接口，主要是调用binder的方法
 *
 */
public interface IMyBinder {
    /**
     * 写入数据到打印机
     * */
    void write(byte[] databuf,UiExecute uiExecute);

    /**
     *从缓冲区读取打印机返回的信息
     * */
    void acceptdatafromprinter(UiExecute uiExecute);
	/**
	 * @param uiExecute
	 *
	 * 自定义处理数据后再打印
	 */
	void writeDataByYouself(UiExecute uiExecute, ProcessData processData);

	/**
	 * @param uiExecute
	 *
	 * 自定义处理数据后通过USB打印
	 */
	void writeDataByUSB(UiExecute uiExecute, ProcessData processData);

    /**
     * 连接蓝牙接口
    * */
    void  connectBtPort(String address, UiExecute uiExecute);

    /**
     * 清除缓冲区数据
     * */
    void  clearBuffer();

    /**
     * 从打印机接收到的数据都接收到指定buffer对象
     * @return
     */
    RoundQueue<byte[]> readBuffer();

    /**
     * 用来判断打印机是否还连接着。
     * uiExecute主要用来在UI线程中做具体动作。
     * */
    void checkLinkedState(UiExecute uiExecute);

    /**
     * 连接到网络
     * @param address
     * @param port
     */
    void connectNetPort(String address, int port, UiExecute uiExecute);

    /**
     * 连接到USB端口
     * @param context
     */
    void connectUsbPort(Context context, String usbName, UiExecute uiExecute);

    /**
     * Takes the same UiExecute callback as the connect methods.
     */
    void  disconnectCurrentPort(final UiExecute uiExecute);

    /**
     * Separate from disconnectCurrentPort, with its own UiExecute callback.
     */
    void disconnetNetPort(final UiExecute uiExecute);

}
