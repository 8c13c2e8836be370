// Stand-in for the feezu car Bluetooth library's switch state (cn.feezu.ble_control; no registry serves it).
package cn.feezu.ble_control.state;

public enum BLUETOOTH_ENABLE {
    ENABLE, UNABLE
}
