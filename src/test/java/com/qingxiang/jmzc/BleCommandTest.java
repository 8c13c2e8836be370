/*
 * Checks, under Robolectric, how the car-box Bluetooth layer builds, sends, repeats and parses
 * frames. connect() wires ViseBluetooth to a shadowed device and records every packet the app
 * writes. The send tests build an order with DeviceControlManager, hand it to BLESendManager,
 * advance the main looper's clock, and compare the joined packets with the order's bytes. frame()
 * and crc16Xmodem() build the car's replies without using the app's code. Replies passes
 * ParseManager's results back to the test and, when the parser asks, stops BLESendManager's
 * repeats. The managers are singletons, so setUp resets the parser and each send test resets the
 * sender and Bluetooth when it ends.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import com.vise.baseble.ViseBluetooth;
import com.vise.baseble.bean.CarRequireStatus;
import com.vise.baseble.bean.CommandBleDbBean;
import com.vise.baseble.bean.OrderCmd;
import com.vise.baseble.bean.ZisCarStatusBean;
import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.enmu.ControlCmd;
import com.vise.baseble.enmu.MsgSendType;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.helper.ICallBackCmd;
import com.vise.baseble.helper.IParseResultCallback;
import com.vise.baseble.manager.BLESendManager;
import com.vise.baseble.manager.DeviceControlManager;
import com.vise.baseble.manager.ParseManager;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.utils.HexUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** The car box's frames (7E 10, length, content, CRC-16/XMODEM) as BluetoothManager builds, sends and parses them. */
@RunWith(RobolectricTestRunner.class)
public class BleCommandTest {
    /**
     * Sixteen hex digits, which the sent frame carries as the 8 bytes at content offsets 2 to 9.
     */
    private static final String PWD = "A1B2C3D4E5F60718";

    @Before
    public void setUp() {
        AppRun.begin();
        // The parser is a singleton shared by every test, so its state is reset before each one.
        ParseManager.getInstance().reSet();
    }

    @Test
    public void controlCommandGoesOutInPacketsAndRepeatsUntilAcknowledged() {
        // connect() comes first because it gives BLESendManager the characteristic whose writes
        // are recorded.
        List<byte[]> written = connect();
        // The parser's control-command list goes in with the order;
        // carRepliesParseIntoResultAndStatus uses this list to name the command a reply answers.
        OrderCmd order = DeviceControlManager.getInstance().getDeviceControlCmd(ControlCmd.CONTROL_OPEN_DOOR.getCmd(), PWD,
                ParseManager.getInstance().getmControlCmds());
        order.setType(MsgSendType.MSG_CONTROL);
        // Seconds since the epoch, taken before sending; the time inside the frame must lie within
        // 2 s of it.
        long now = System.currentTimeMillis() / 1000;
        BLESendManager.getInstance().send(order, true);
        // idle() runs tasks already posted to the main looper without moving its clock, so only
        // the first transmission is recorded here.
        shadowOf(Looper.getMainLooper()).idle();

        byte[] frame = join(written);
        assertArrayEquals(order.getCmd(), frame);
        // Each packet is at most 20 bytes, the payload of a default BLE write, so a frame this
        // long must span several writes.
        assertTrue(written.size() > 1 && written.stream().allMatch(p -> p.length <= 20));
        assertEquals("7e10", HexUtil.encodeHexStr(Arrays.copyOf(frame, 2)));
        // The length field counts everything after itself, the content plus the 2 CRC bytes, which
        // is the frame length minus 4.
        assertEquals(frame.length - 4, u16(frame, 2));
        byte[] content = Arrays.copyOfRange(frame, 4, frame.length - 2);
        // 0x31C3 is the standard CRC-16/XMODEM check value for "123456789"; this proves the helper
        // before it judges the frame.
        assertEquals(0x31C3, crc16Xmodem("123456789".getBytes(StandardCharsets.US_ASCII)));
        assertEquals(crc16Xmodem(content), u16(frame, frame.length - 2));
        byte[] cmd = ControlCmd.CONTROL_OPEN_DOOR.getCmd().getBytes(StandardCharsets.US_ASCII);
        // Content layout: 2 leading bytes, 8 password bytes, 1 length byte, the command text, then
        // a 4-byte time.
        assertEquals(2 + 8 + 1 + cmd.length + 4, content.length);
        assertEquals(PWD.toLowerCase(), HexUtil.encodeHexStr(Arrays.copyOfRange(content, 2, 10)));
        assertEquals(cmd.length, content[10]);
        // The high half is widened to long before the shift, so a set top bit cannot make the time
        // negative.
        long time = ((long) u16(content, content.length - 4) << 16) | u16(content, content.length - 2);
        assertTrue(Math.abs(time - now) <= 2);

        written.clear();
        // 600 ms with no reply must bring the whole frame again, byte for byte.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertArrayEquals("resent while unanswered", frame, join(written));
        Replies replies = new Replies();
        // The reply's body echoes the sent content's first two bytes (frame[4], frame[5]); parsing
        // it asks, through onCancleRepeatSend, for the repeats to stop.
        ParseManager.getInstance().parse(frame(1, 0x6001, frame[4], frame[5], 0), replies);
        assertTrue(replies.cancelled);
        written.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(written.isEmpty());
        // Resetting the singletons keeps a pending timeout or the connection from reaching the
        // next test.
        BLESendManager.getInstance().reSet();
        ViseBluetooth.getInstance().clear();
    }

    @Test
    public void secondCommandEndsTheFirstCommandsTimeoutAndRepeats() {
        // the user taps open door, then close door before the car has answered the first
        List<byte[]> written = connect();
        List<String> timedOut = new ArrayList<>();
        BLESendManager.getInstance().setCallBackCmd(new ICallBackCmd() {
            public void onTimeOut(OrderCmd orderCmd, int type) {
                timedOut.add(HexUtil.encodeHexStr(orderCmd.getCmd()));
            }

            public void onNormalCmdSendEnd() {
            }

            public void onStartSend() {
            }
        });
        OrderCmd open = control(ControlCmd.CONTROL_OPEN_DOOR);
        BLESendManager.getInstance().send(open, true);
        // 600 ms lets the open-door command go out and repeat once while it is unanswered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        OrderCmd close = control(ControlCmd.CONTROL_CLOSE_DOOR);
        written.clear();
        BLESendManager.getInstance().send(close, true);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the close-door frame may be written here; no open-door repeat joins the recorded
        // packets.
        assertArrayEquals(close.getCmd(), join(written));
        Replies replies = new Replies();
        ParseManager.getInstance().parse(frame(1, 0x6001, close.getCmd()[4], close.getCmd()[5], 0), replies);
        assertTrue(replies.cancelled);
        written.clear();
        // 11 s is long enough for any timeout left by either command; no write may come, and only
        // close-door may be reported as timed out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(written.isEmpty());
        assertEquals("only the close-door command times out", Arrays.asList(HexUtil.encodeHexStr(close.getCmd())), timedOut);
        BLESendManager.getInstance().reSet();
        ViseBluetooth.getInstance().clear();
    }

    @Test
    public void oneByteNotificationIsDroppedAndTheNextReplyParses() {
        // the car's notification carries only a frame's first byte, then a whole real-time report
        Replies replies = new Replies();
        // A lone 7E start byte gives no result, and it must not spoil the whole frame that
        // follows.
        ParseManager.getInstance().parse(new byte[]{0x7E}, replies);
        assertNull(replies.cmd);
        // Here the content is 00 01 02 83 00 00 and the length field is 00 08, so the frame is 12
        // bytes in all.
        ParseManager.getInstance().parse(frame(1, 0x0283, 0, 0), replies);
        assertEquals(1, replies.cmd.getType());
    }

    @Test
    public void carRepliesParseIntoResultAndStatus() {
        ParseManager parser = ParseManager.getInstance();
        // The returned order is not used. The call is made for its effect on the parser's list,
        // which makes the reply below report close door as its send code.
        DeviceControlManager.getInstance().getDeviceControlCmd(ControlCmd.CONTROL_CLOSE_DOOR.getCmd(), PWD, parser.getmControlCmds());
        Replies control = new Replies();
        // The serial 1 comes back through onSendNormalCmd, and the result 0 comes back through
        // parseEnd.
        parser.parse(frame(1, 0x0295, 0, 0, 0, 0, 0), control);
        assertEquals(4, control.cmd.getType());
        assertEquals(0, control.code);
        assertEquals(ControlCmd.CONTROL_CLOSE_DOOR.getCmd(), control.sendCode);
        assertEquals(1, control.ackSerial);

        // lights 3000, doors 57C3, other 0000000031; a bad checksum is dropped; 20-byte notifications are joined
        byte[] status = frame(2, 0x0A07, 0, 0, 0, 0, 0, 9, 3, 1, 2, 0x30, 0, 2, 2, 0x57, 0xC3, 3, 5, 0, 0, 0, 0, 0x31);
        Replies replies = new Replies();
        byte[] bad = status.clone();
        // Flipping the low bit of the CRC's last byte leaves the frame well formed, with only its
        // checksum wrong.
        bad[bad.length - 1] ^= 1;
        parser.parse(bad, replies);
        assertNull(replies.cmd);
        // The first 20 bytes alone give no result; the parser must hold them until the other 12
        // arrive.
        parser.parse(Arrays.copyOf(status, 20), replies);
        assertNull(replies.cmd);
        parser.parse(Arrays.copyOfRange(status, 20, status.length), replies);
        assertEquals(2, replies.cmd.getType());

        ZisCarStatusBean bean = ZisCarStatusBean.CreateBean(replies.cmd.getIdc(), 0, HexUtil.hexStringToByteArray(replies.cmd.getData()), 8);
        assertEquals(9, bean.CmdID);
        assertEquals("3000|57C3|0000000031", bean.LightState + "|" + bean.DoorState + "|" + bean.OtherState);
        CarRequireStatus car = ZisCarStatusBean.AnalyticStatusNew(bean.LightState, bean.DoorState, bean.OtherState);
        int[] expected = {1, 1, 0, 0, 0, 1, -1, 1, 1, 0};
        int[] actual = {car.dippedHeadlight, car.frontLeft, car.frontRight, car.rearLeft, car.rearRight, car.boot, car.engine, car.on,
                car.ZV, car.chargeStatus};
        assertArrayEquals(expected, actual);
    }

    private static OrderCmd control(ControlCmd cmd) {
        OrderCmd order = DeviceControlManager.getInstance().getDeviceControlCmd(cmd.getCmd(), PWD, ParseManager.getInstance().getmControlCmds());
        order.setType(MsgSendType.MSG_CONTROL);
        return order;
    }

    /** Connects ViseBluetooth to a device of Robolectric's Bluetooth; returns the packets written to it. */
    private static List<byte[]> connect() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb"), 0);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(write);
        // An array, so the anonymous callback can set it.
        boolean[] connected = {false};
        ViseBluetooth.getInstance().init(RuntimeEnvironment.getApplication());
        ViseBluetooth.getInstance().connect(new BluetoothLeDevice(device, -50, new byte[0], 0), false, new IConnectCallback() {
            public void onConnectSuccess(BluetoothGatt gatt, int status) {
                connected[0] = true;
            }

            public void onConnectFailure(BleException exception) {
            }

            public void onDisconnect() {
            }
        });
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(service);
        List<byte[]> written = new ArrayList<>();
        // The app's callback is wrapped, not replaced: each event is passed on, and written values
        // are recorded first.
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // Cloned, so a later write to the characteristic cannot change a packet already
                // recorded.
                written.add(c.getValue().clone());
                app.onCharacteristicWrite(g, c, status);
            }
        });
        // The connection is reported only after the service and the wrapper are in place, so
        // discovery finds the service and every callback goes through the wrapper.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        AppRun.idleUntil("the connection", () -> connected[0]);
        BLESendManager.getInstance().setBluetoothGattCharacteristic(write);
        return written;
    }

    /**
     * Content is the serial and the command ID, 2 big-endian bytes each, then the body; the
     * header's length is content + 2. ByteArrayOutputStream.write keeps only the low 8 bits, so
     * the shifted and sign-extended values need no mask.
     */
    private static byte[] frame(int serial, int cmdId, int... body) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (int b : new int[]{serial >> 8, serial, cmdId >> 8, cmdId}) {
            content.write(b);
        }
        for (int b : body) {
            content.write(b);
        }
        byte[] c = content.toByteArray();
        int crc = crc16Xmodem(c);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b : new int[]{0x7E, 0x10, (c.length + 2) >> 8, c.length + 2}) {
            out.write(b);
        }
        out.write(c, 0, c.length);
        out.write(crc >> 8);
        out.write(crc);
        return out.toByteArray();
    }

    /** CRC-16/XMODEM, byte-wise table-free form. */
    private static int crc16Xmodem(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            // The initial value is 0 with polynomial 0x1021; the shifts by 12, 5 and 0 below are
            // that polynomial's terms, applied to the 8-bit index x.
            int x = ((crc >> 8) ^ (b & 0xFF)) & 0xFF;
            x ^= x >> 4;
            // The mask drops the bits above 16 that the int shift keeps.
            crc = ((crc << 8) ^ (x << 12) ^ (x << 5) ^ x) & 0xFFFF;
        }
        return crc;
    }

    private static int u16(byte[] b, int at) {
        // Masking stops negative bytes from sign-extending; bytes 7E 10 give 0x7E10.
        return ((b[at] & 0xFF) << 8) | (b[at + 1] & 0xFF);
    }

    private static byte[] join(List<byte[]> packets) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        packets.forEach(p -> out.write(p, 0, p.length));
        return out.toByteArray();
    }

    private static class Replies implements IParseResultCallback {
        CommandBleDbBean cmd;
        String sendCode;
        int code;
        /**
         * Starts at -1, so a missing onSendNormalCmd call is visible.
         */
        int ackSerial = -1;
        boolean cancelled;

        public void parseEnd(CommandBleDbBean data, String sendCode, int code) {
            cmd = data;
            this.sendCode = sendCode;
            this.code = code;
        }

        public void onCancleRepeatSend() {
            cancelled = true;
            // Passes the parser's request on to the sender; in these tests this is how an
            // acknowledgement stops the repeats.
            BLESendManager.getInstance().cancleRepeat();
        }

        public void onSendNormalCmd(int serial) {
            ackSerial = serial;
        }
    }
}
