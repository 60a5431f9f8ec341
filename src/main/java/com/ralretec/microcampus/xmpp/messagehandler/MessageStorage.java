/*
 * Declares the storage contract for XMPP message handling. Producers call storeMessage, and a
 * listener started by startHandlerMessageListener takes messages with getMessage. getDrainMessage
 * removes pending messages, and setStopGetMessage ends the listener. The static factories pick the
 * implementation: createDefaultStorage and the FIFO strategy each return a new MessageQueue, while
 * LIFO returns a MessageStack.
 */
package com.ralretec.microcampus.xmpp.messagehandler;

import com.ralretec.microcampus.xmpp.XmppManager;

import java.util.Collection;
import java.util.List;

import org.jivesoftware_campus.smack_campus.packet.Message;

/**
 * 消息的处理：
 * 1.定义消息的存储（存放消息的顺序）
 * 2.定义消息存放的容器，比如：queue 还是其他
 *
 */
public abstract class MessageStorage {
	
	public static final String FIFO = "FIFO";
	
	public static final String LIFO = "LIFO";
	
	/**
	 * Capacity of the MessageQueue blocking queue; once it is full, further puts block until the
	 * worker takes a message.
	 */
	protected static final int QUEUE_SIZE = 5000;
	
	protected static final int MAXELEMENTS = 250;
	
	/**
	 * Any string other than FIFO or LIFO throws UnknowStrategyTypeException; a null type fails
	 * with NullPointerException at the equals call.
	 */
	public static MessageStorage createStorageByStrategy(String strategyType) throws UnknowStrategyTypeException{
		MessageStorage instance = null;
		if(strategyType.equals(FIFO)){
			instance = MessageQueue.getInstance();
		}else if(strategyType.equals(LIFO)){
			instance = new MessageStack();
		}else{
			throw new UnknowStrategyTypeException("the type is not suppoted!");
		}
		return instance;
	}
	
	/**
	 * 默认的为队列存储,FIFO
	 */
	public static MessageStorage createDefaultStorage(){
		return MessageQueue.getInstance();
	}
	
	/**
	 * 继续执行某种策略的消息处理
	 * @param xmppManager
	 */
	public abstract void startHandlerMessageListener(XmppManager xmppManager);
	
	/**
	 * 从队列头部取消息，执行
	 * @throws Exception 可能是InterruptedException
	 */
	public abstract Message getMessage() throws Exception;
	
	/**
	 * 排队：将消息放入队列尾部
	 * @param message
	 * @throws Exception 
	 */
	public abstract void storeMessage(Message message) throws Exception;
	
	/**
	 * 排队：将多个消息放入队列尾部
	 * @param msgList
	 * @throws Exception 
	 */
	public abstract void storeMessage(List<MessageEvent> msgList) throws Exception;
	
	
	/**
	 * 当前队列里消息数量
	 */
	public abstract int getQueueSize();
	
	/**
	 * 析构，其他一些对象释放
	 */
	public abstract void destroyStorage();
	
	/**
	 * 会从队列中移除待处理的消息
	 * @param maxElements 至多拿去maxElements个消息，即使Integer.MAX_VALUE
	 */
	public abstract Collection<Message> getDrainMessage(Integer maxElements);
	
	/**
	 * 返回尽可能多的消息集合
	 * 会从队列中移除待处理的消息
	 */
	public abstract Collection<Message> getDrainMessage();
	
	/**
	 * 设置停止不在从队列中拿去消息，有利于客户端在关闭xmpp断开连接的时候调用
	 * @param stopService
	 */
	public abstract void setStopGetMessage(boolean stopService);
	
}
