// Stand-in for the feezu car Bluetooth library's connection state (no registry serves it).
package cn.feezu.ble_control.state;

public enum BL_CONNECT_STATE {
    STATE_DISCONNECTED, STATE_CONNECTING, STATE_CONNECTED
}
