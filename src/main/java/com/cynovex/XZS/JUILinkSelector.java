/*
 * Manages TCP client connections for one polling thread. CreateConnect gives each JUILinkChannel a
 * session id, lists it, and hands a blocking connect to its own thread. When that connect
 * succeeds, the thread makes the socket non-blocking, registers it for read and write, and reports
 * through JUILinkEvent. The constructor starts a thread that calls update about every 100 ms;
 * update polls the selector and passes ready channels to the callback. _Selectorlock serialises
 * selector use among connect threads, the poll and Free; the channel list is guarded by locking
 * the vector itself.
 */
package com.cynovex.XZS;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JUILinkSelector implements Runnable{
    //========================================
    //链接主线程回调接口
    public interface JUILinkEvent {
        /**
         * Called from the connect thread, not the polling thread, once per CreateConnect whether
         * the connect worked or threw; after a success _bDirectConnectSuc is true and the channel
         * is already registered.
         */
        public void LinkConnectResult(JUILinkChannel pChannel);   //链接结果

        /**
         * Called from the polling thread; because OP_WRITE stays registered, this fires on roughly
         * every 100 ms poll while the socket can accept data.
         */
        public void LinkWriteAble(SocketChannel pChannel);   //可写事件
        public void LinkReadAble(SocketChannel pChannel);    //可读事件
    }
    public JUILinkEvent _LinkEvent = null;

    protected Selector _selector;            //总链接主消息
    /**
     * The first connection gets 100, the next 101, and so on; ids are never reused within one
     * selector.
     */
    protected int       _CreateSessionId = 100; //给新链接派发ID
    public Vector<JUILinkChannel> _LinkChannelVec = new Vector<JUILinkChannel>();  //链接数组
    /**
     * Guards every touch of _selector: register, selectNow with selectedKeys, and close.
     */
    private Lock _Selectorlock = new ReentrantLock();      //多线程锁定

    //========================================
    //构造函数，创建主链接线程
    public JUILinkSelector(JUILinkEvent pLinkEvent)
    {
        _LinkEvent = pLinkEvent;
        try {
            _selector = Selector.open();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Polling starts before the constructor returns, so update may already run while the
        // caller is still setting up.
        Thread myThread = new Thread(this);
        myThread.start();        //线程开始
    }

    /**
     * Returns at once; the returned channel's _channel stays null until its connect thread opens
     * the socket.
     */
    public JUILinkChannel CreateConnect(String strIp, int port, int userData) {
        //预创建一个链接
        JUILinkChannel tt_channel = new JUILinkChannel();
        tt_channel._strIp = strIp;
        tt_channel._port = port;
        tt_channel._sessionId = _CreateSessionId++;
        tt_channel._UserData  = userData;

        // The channel is listed before its connect thread starts, so GetLinkChannelBySessionId can
        // find it while it is still connecting.
        synchronized (_LinkChannelVec) {
            _LinkChannelVec.addElement(tt_channel);
        }

        //创建它的另外一个链接线程
        JUIConnectThread tt_ConnectThread = new JUIConnectThread();
        tt_ConnectThread._LinkChannel = tt_channel;
        tt_ConnectThread.start();           //链接线程启动

        return tt_channel;
    }

    //链接线程处理
    protected class JUIConnectThread extends Thread {
        public JUILinkChannel _LinkChannel;

        @Override
        synchronized public void run() {
            try {
                // A fresh SocketChannel is blocking, so connect waits here until it succeeds
                // (true) or throws; that wait is why each connection has its own thread.
                _LinkChannel._channel = SocketChannel.open();
                _LinkChannel._bDirectConnectSuc = _LinkChannel._channel.connect(new InetSocketAddress(_LinkChannel._strIp, _LinkChannel._port));
                //如果直接就链接成功了
                if (_LinkChannel._bDirectConnectSuc) {
                    // A channel must be non-blocking before it can be registered with a selector,
                    // otherwise register throws IllegalBlockingModeException.
                    _LinkChannel._channel.configureBlocking(false);
                    RegReadWrite(_LinkChannel._channel);
                }
                //无论成功还是失败，都发消息 ，带上链接句柄过去
                if (_LinkEvent != null) {
                    _LinkEvent.LinkConnectResult(_LinkChannel);
                }
            } catch (IOException e) {
                if (_LinkEvent != null) {
                    _LinkEvent.LinkConnectResult(_LinkChannel);
                }
                e.printStackTrace();
            }
        }
    }

    //========================================
    //管理器主循环
    public void update() {
        Iterator<SelectionKey> iter=null;
        SocketChannel    tt_curChannel;

        //选择多路消息通路
        _Selectorlock.lock();
        try {
            // Free closes the selector under this lock; a closed one has nothing left to poll.
            if (!_selector.isOpen()) {
                return;
            }
            int num = _selector.selectNow();
            //如果没有任何的事件发生，退出去
            if ( num <= 0) {
                return;
            }
            //得到选择事件的key链接，可作为循环
            Set<SelectionKey> SelectionKeys = _selector.selectedKeys();
            iter = SelectionKeys.iterator();
        } catch (IOException e) {
            e.printStackTrace();
            return ;
        }finally {
            // The lock is released before the callbacks run, so connect threads calling
            // RegReadWrite are not held up by callback work.
            _Selectorlock.unlock();
        }

        //循环判断所用Key事件，并处理相关的事件
        while (iter.hasNext()) {
            SelectionKey  key = iter.next();
            // selectNow adds keys to the selected set but never removes them; taking each key out
            // lets a later poll count and report it again.
            iter.remove();
            tt_curChannel = (SocketChannel)key.channel();

            // Another callback or thread may have closed this key's channel since selectNow, and
            // isReadable on a cancelled key throws CancelledKeyException, hence the isValid check.
            if (key.isValid() && key.isReadable()) {
                if (_LinkEvent != null) {
                    _LinkEvent.LinkReadAble(tt_curChannel);
                }
            }

            if (key.isValid() && key.isWritable()) {
                if (_LinkEvent != null) {
                    _LinkEvent.LinkWriteAble(tt_curChannel);
                }
            }
        }
    }

    //========================================
    @Override
    public void run() {
        // The loop also ends once Free has closed the selector.
        while (!Thread.currentThread().isInterrupted() && _selector.isOpen()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Log.i("@SelectorTread", "Interrupted1");
                // 如果收到中断指令，清除标志位同时设置中断信号
                Thread.currentThread().interrupt();
            }
            update();     //循环刷新
        }
        Log.i("@SelectorTread", "Interrupted2");
    }

    //========================================
    //辅助函数
    //========================================
    //根据channel  得到链接控制
    public JUILinkChannel GetLinkChannel(SocketChannel hChannel){
        synchronized (_LinkChannelVec) {
            for (int i = 0; i < _LinkChannelVec.size(); i++) {
                // Matches by reference, so only the exact SocketChannel object stored in a
                // JUILinkChannel is found.
                if (_LinkChannelVec.get(i)._channel == hChannel) {
                    return _LinkChannelVec.get(i);
                }
            }
        }
        return null;
    }

    //根据sessionid  得到链接控制
    public JUILinkChannel GetLinkChannelBySessionId(int sessionId){
        synchronized (_LinkChannelVec) {
            for (int i = 0; i < _LinkChannelVec.size(); i++) {
                if (_LinkChannelVec.get(i)._sessionId == sessionId) {
                    return _LinkChannelVec.get(i);
                }
            }
        }
        return null;
    }

    //只取链接列表中第一个数据，用于只连接一个服务器，其他情况请调用其他函数
    public JUILinkChannel GetLinkChannelFirst(){
        synchronized (_LinkChannelVec) {
            if (_LinkChannelVec.size() > 0) {
                return _LinkChannelVec.get(0);
            }
        }
        return null;
    }

    //从List去掉一个连结，并释放其连接，用于单个链接分配的
    public void RemoveLinkChannel(JUILinkChannel hChannel) {
        synchronized (_LinkChannelVec) {
            _LinkChannelVec.removeElement(hChannel);
            try {
                if (hChannel._channel != null) {
                    // Closing the channel also cancels its selector key, so update stops reporting
                    // it.
                    hChannel._channel.close();
                    hChannel._channel = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //释放所有的channel,用于网络全部无效时的重新链接服务器，
    public void FreeAllLinkChannel() {
        synchronized (_LinkChannelVec) {
            try {
                for (int i = 0; i < _LinkChannelVec.size(); i++) {
                    JUILinkChannel tt_Channel = _LinkChannelVec.elementAt(i);
                    if (tt_Channel._channel != null) {
                        tt_Channel._channel.close();
                        tt_Channel._channel = null;
                    }
                }
                _LinkChannelVec.clear();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    //=======================================
    //把socket注册到读写辅助    需要锁定
    public SelectionKey RegReadWrite(SocketChannel myChannel){
        _Selectorlock.lock();
        try {
            // Registers for read and write together; returns null when register throws an
            // IOException.
            return myChannel.register(_selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE);
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            _Selectorlock.unlock();
        }
        return null;
    }
    //=======================================
    //释放自己和里有的链接
    public void Free() {
        // The selector is closed first and under the lock, so the polling loop and update see it
        // closed before the channels are released.
        _Selectorlock.lock();
        try {
            _selector.close();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            _Selectorlock.unlock();
        }
        FreeAllLinkChannel();   //把里面的链接全部关闭
    }
}
