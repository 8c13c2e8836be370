package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.RequestSettings;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.request.CheckPhoneNumberRegiestedRequest;
import com.valvavo.ucarselfdrive.bean.request.SubmitBookingRequest;
import com.valvavo.ucarselfdrive.bean.response.CheckPhoneNumberRegiestedResponse;
import com.valvavo.ucarselfdrive.bean.response.SibmitBookingResponse;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** NetworkManager against the backend stand-in: the parsed envelope, failure statuses and transport errors. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
    /**
     * JUnit builds a new test instance for each test method, so both counters start at zero in
     * every test.
     */
    private final Listener listener = new Listener();

    @Before
    public void setUp() {
        AppRun.begin();
        NetworkManager.instance().setOnNetworkErrorListener(listener);
    }

    @Test
    public void answerComesBackParsed() {
        backend.BackendStandIn.state().register("13900000001", "1070");
        // This number was never registered, so the parsed answer says it does not exist.
        assertEquals("false", checkPhone("13900000002", UrlConstants.CHECK_PHONE_NUMBER_IS_REGIESTED_URL).response.getData().getExists());
        Call<CheckPhoneNumberRegiestedResponse> call = checkPhone("13900000001", UrlConstants.CHECK_PHONE_NUMBER_IS_REGIESTED_URL);
        assertTrue(NetworkManager.instance().isSucess(call.response));
        assertTrue(call.response.getData().hasPhoneNumberRegiest());
        // Successful answers reach neither listener method, so the sum stays 0.
        assertEquals(0, listener.failed + listener.networkErrors);
    }

    @Test
    public void failuresReachTheCaller() throws Exception {
        // status "0", isShow "1": the caller gets it, the listeners hear of it, the message is toasted
        Call<CheckPhoneNumberRegiestedResponse> bad = checkPhone("123", UrlConstants.CHECK_PHONE_NUMBER_IS_REGIESTED_URL);
        assertFalse(NetworkManager.instance().isSucess(bad.response));
        assertEquals(bad.response.getMessage(), ShadowToast.getTextOfLatestToast());
        // One failure so far, counted through `onReturnFaild`.
        assertEquals(1, listener.failed);

        // a code the app handles itself ([-14], after the token call) is not toasted
        ShadowToast.reset();
        // This call comes before the booking post, so the [-14] code it lets through is already
        // excepted when the answer arrives.
        UserDataHelper.instance(RuntimeEnvironment.getApplication()).addExceptedStatusForToast();
        SubmitBookingRequest booking = new SubmitBookingRequest();
        booking.setVerifyTokenUrl(UrlConstants.GET_VERIFY_TOKEN_URL);
        booking.setPhone("13900000003");
        booking.setUserId(backend.BackendStandIn.state().register("13900000003", "1070").userId);
        Call<SibmitBookingResponse> coded = post(booking, UrlConstants.ORDER_SUBMITSELFDRIVING_URL, SibmitBookingResponse.class);
        // The message is also passed as the assertion text, so a failure shows what the server
        // actually said.
        assertTrue(coded.response.getMessage(), coded.response.getMessage().contains("[-14]"));
        assertNull(ShadowToast.getTextOfLatestToast());
        // Two failures now, because the untoasted one still reaches the listener.
        assertEquals(2, listener.failed);

        // nothing listening at the address: onError, no answer
        int port;
        // Binding port 0 takes a free port, and closing the socket right away leaves that port
        // with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String closed = UrlConstants.CHECK_PHONE_NUMBER_IS_REGIESTED_URL.replace(AppRun.backendUrl(), "http://localhost:" + port + "/");
        assertNotEquals(UrlConstants.CHECK_PHONE_NUMBER_IS_REGIESTED_URL, closed);
        Call<CheckPhoneNumberRegiestedResponse> down = checkPhone("13900000001", closed);
        // The transport error goes to `onError`, so `onDataReturn` never runs and `response` stays
        // null.
        assertNull(down.response);
        assertTrue(down.error instanceof NoConnectionError);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error_message), down.errorString);
        assertEquals(1, listener.networkErrors);
    }

    private Call<CheckPhoneNumberRegiestedResponse> checkPhone(String phone, String url) {
        CheckPhoneNumberRegiestedRequest request = new CheckPhoneNumberRegiestedRequest();
        request.setPhone(phone);
        return post(request, url, CheckPhoneNumberRegiestedResponse.class);
    }

    /**
     * It waits on the URL as its label until the callback sets `done`, then returns the callback
     * with whichever outcome arrived.
     */
    private static <T extends BaseResponse> Call<T> post(BaseRequestParams request, String url, Class<T> cls) {
        Call<T> call = new Call<>();
        NetworkManager.instance().doPost(request, url, cls, call);
        AppRun.idleUntil(url, () -> call.done);
        return call;
    }

    private static class Call<T extends BaseResponse> extends ResultCallBack<T> {
        /**
         * `done` is volatile so a write from the delivering thread is seen by the waiting
         * condition.
         */
        volatile boolean done;
        T response;
        VolleyError error;
        String errorString;

        @Override
        public void onDataReturn(T t) {
            response = t;
            done = true;
        }

        @Override
        public void onError(VolleyError volleyError, String errorString) {
            error = volleyError;
            this.errorString = errorString;
            done = true;
        }
    }

    /**
     * Its counters are plain ints, read only after the waits have returned.
     */
    private static class Listener implements NetworkManager.OnNetworkErrorListener {
        int failed;
        int networkErrors;

        @Override
        public void onNetWorkError(RequestSettings requestSettings) {
            networkErrors++;
        }

        @Override
        public void onReturnFaild() {
            failed++;
        }
    }
}
