// Stand-in for the feezu car Bluetooth library's EventBus events (no registry serves it); see BLEPresenter.
package cn.feezu.ble_control.event;

public class BLEEvent {

    public static class ControlResponseBean {
        private final boolean status;
        private final int code;
        private final String msg;

        public ControlResponseBean(boolean status, int code, String msg) {
            this.status = status;
            this.code = code;
            this.msg = msg;
        }

        public boolean isStatus() {
            return status;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
