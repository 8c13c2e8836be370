/*
 * A singleton that writes an OrderCmd to a GATT characteristic in split packets. Each next packet
 * is posted to the Handler only after the previous write reports success or failure. While
 * dataUnCompleteInfoQueue still holds the command, the whole command is re-split and resent up to
 * count times, 500 ms apart. A timeout message is posted value ms after the send. Both queues and
 * the Handler's messages are shared state. reSet, cancleRepeat and cancleTimeOut clear this state
 * so that pending repeats or timeouts stop. The characteristic must be set before send, because it
 * is passed to the write without a check.
 */
package com.vise.baseble.manager;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Message;

import com.vise.baseble.ViseBluetooth;
import com.vise.baseble.bean.OrderCmd;
import com.vise.baseble.callback.data.ICharacteristicCallback;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.helper.ICallBackCmd;
import com.vise.baseble.utils.ConvertUtil;
import com.vise.baseble.utils.HexUtil;
import com.vise.baseble.utils.Logger;

import java.util.concurrent.LinkedBlockingQueue;

public class BLESendManager {

    private BluetoothGattCharacteristic mCharacteristic;


    /**
     * Packets waiting to be written, taken one per write callback.
     */
    private LinkedBlockingQueue<byte[]> dataSplitInfoQueue = new LinkedBlockingQueue<>();

    /**
     * Holds the full command while repeats are allowed. If it is emptied by send, reSet or
     * cancleRepeat, pending MSG_REPEAT_SEND and MSG_TIME_OUT2 messages do nothing.
     */
    private LinkedBlockingQueue<byte[]> dataUnCompleteInfoQueue = new LinkedBlockingQueue<>();

    private ICallBackCmd callBackCmd;

    private Handler handler;
    private int MSG_NORMAL_SEND = 1;

    private int MSG_REPEAT_SEND = 2;

    private int MSG_TIME_OUT = 3;

    private int MSG_TIME_OUT2 = 4;

    private final  int DEFAULT_INTERVAL_TIME=500;

    private BLESendManager() {

        // The no-argument Handler binds to the Looper of the thread that first calls getInstance.
        // That thread needs a Looper, and every message below runs on it.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_NORMAL_SEND) {

                    send(msg.arg1, ((OrderCmd) msg.obj));

                } else if (msg.what == MSG_REPEAT_SEND) {
                    // arg1 carries the repeats left. With count 4, the log shows 1 on the first
                    // repeat (arg1 3) and 4 on the last (arg1 0).
                    if (!dataUnCompleteInfoQueue.isEmpty() && dataUnCompleteInfoQueue.peek()!=null) {
                        Logger.e("send",""+(((OrderCmd) msg.obj).getType().getCount()-msg.arg1));
                        primarySend(dataUnCompleteInfoQueue.peek(), msg.arg1, ((OrderCmd) msg.obj));
                    }
                } else if (msg.what == MSG_TIME_OUT) {
                    // Fires value ms after send, whether or not writing has finished. reSet drops
                    // all packets and messages before reporting type 1.
                    reSet();
                    if (callBackCmd != null) {
                        callBackCmd.onTimeOut(((OrderCmd) msg.obj), 1);
                    }
                } else if (msg.what == MSG_TIME_OUT2) {
                    // Reports type 2 only if the command was not cleared during the final 500 ms.
                    if (!dataUnCompleteInfoQueue.isEmpty() ) {
                        Logger.e("dataCompleteInfoQueue_size",""+dataUnCompleteInfoQueue.size());
                        reSet();
                        if (callBackCmd != null) {
                            callBackCmd.onTimeOut(((OrderCmd) msg.obj), 2);
                        }
                    }
                }
            }
        };
    }


    public void setBluetoothGattCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (characteristic==null){
            throw new RuntimeException("");
        }
        mCharacteristic = characteristic;
    }


    public void setCallBackCmd(ICallBackCmd callBackCmd) {
        if (callBackCmd==null){
            throw new RuntimeException("");
        }
        this.callBackCmd = callBackCmd;
    }


    private static volatile BLESendManager instance;

    public static BLESendManager getInstance() {
        if (instance == null) {
            synchronized (BLESendManager.class) {
                if (instance == null) {
                    instance = new BLESendManager();
                }
            }
        }
        return instance;

    }


    public synchronized void send(OrderCmd orderCmd) {
        send(orderCmd,false);
    }

    /**
     * The flag only decides whether onStartSend is called. Example: MSG_STATE posts its timeout at
     * 5000 ms and allows the first pass plus 4 repeats.
     */
    public synchronized void send(OrderCmd orderCmd,boolean isRemoveOrperteTimeOut) {

        if (callBackCmd != null && isRemoveOrperteTimeOut) {
            callBackCmd.onStartSend();
        }
        dataUnCompleteInfoQueue.clear();
        // The previous command's pending timeout and repeats end with it.
        cancleRepeat();
        cancleTimeOut();
        // With count 0, no timeout is posted and the command is not kept, so no repeat can act on
        // it.
        if (orderCmd.getType().getCount() != 0) {
            handler.sendMessageDelayed(obtainMessage(MSG_TIME_OUT, 0, orderCmd), orderCmd.getType().getValue());
            dataUnCompleteInfoQueue.offer(orderCmd.getCmd());
        }
        primarySend(orderCmd.getCmd(), orderCmd.getType().getCount(), orderCmd);
    }

    private void primarySend(byte[] cmds, int times, OrderCmd orderCmd) {
        // addAll appends, so these packets queue behind any packets already waiting.
        dataSplitInfoQueue.addAll(ConvertUtil.splitPacketFor20Byte(cmds));
        handler.sendMessage(obtainMessage(MSG_NORMAL_SEND, times, orderCmd));
    }

    private Message obtainMessage(int what, int times, OrderCmd orderCmd) {

        Message message = Message.obtain();
        message.what = what;
        message.arg1 = times;
        message.obj = orderCmd;

        return message;
    }

    private  void send(final int times, final OrderCmd orderCmd) {

        if (dataSplitInfoQueue != null && !dataSplitInfoQueue.isEmpty() && dataSplitInfoQueue.peek() != null) {
            // poll removes the packet before the write. A failed write still advances, so a lost
            // packet is recovered only by a whole-command repeat.
            ViseBluetooth.getInstance().writeCharacteristic(mCharacteristic, dataSplitInfoQueue.poll(), new ICharacteristicCallback() {
                @Override
                public void onSuccess(byte[] characteristic) {
                    Logger.e("Send onSuccess!-----" + HexUtil.encodeHexStr(characteristic));
                    doNextSend(times, orderCmd);
                }

                @Override
                public void onFailure(BleException exception) {
                    Logger.e("Send onFail!");
                    doNextSend(times, orderCmd);
                }
            });
        }
    }

    /**
     * Checks run in order: more packets, then repeats left, then the end of a pass. Count 4 gives
     * passes with times 4, 3, 2, 1 and 0. After the last pass, either MSG_TIME_OUT2 is posted or,
     * for a normal code, onNormalCmdSendEnd is called.
     */
    private void doNextSend(int times, OrderCmd orderCmd) {
        //还有未发送的分包，继续发送
        if (dataSplitInfoQueue.peek() != null) {
            handler.sendMessage(obtainMessage(MSG_NORMAL_SEND, times, orderCmd));
        }
        //将还有重发次数的数据重新组包下发
        else if (times > 0) {
            handler.sendMessageDelayed(obtainMessage(MSG_REPEAT_SEND, times - 1, orderCmd),DEFAULT_INTERVAL_TIME);
        }
        //重发次数已经用完仍然未取完数据
        else if (!orderCmd.isNormalCode()){
            handler.sendMessageDelayed(obtainMessage(MSG_TIME_OUT2, times, orderCmd),DEFAULT_INTERVAL_TIME);
        }else{
            if (callBackCmd!=null){
                callBackCmd.onNormalCmdSendEnd();
            }
        }
    }

    public  void reSet() {
        if (!dataSplitInfoQueue.isEmpty()) {
            dataSplitInfoQueue.clear();
        }
        if (!dataUnCompleteInfoQueue.isEmpty()) {
            dataUnCompleteInfoQueue.clear();
        }
        // A null token removes every pending message, so a write callback still in flight finds
        // the queue empty and stops the chain.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * MSG_TIME_OUT stays pending. A queued MSG_NORMAL_SEND still finishes the current pass.
     */
    public  void cancleRepeat() {
        if (!dataUnCompleteInfoQueue.isEmpty()) {
            dataUnCompleteInfoQueue.clear();
        }
        handler.removeMessages(MSG_REPEAT_SEND);
        handler.removeMessages(MSG_TIME_OUT2);
    }

    public  void cancleTimeOut() {
        handler.removeMessages(MSG_TIME_OUT);
        handler.removeMessages(MSG_TIME_OUT2);
    }
}
