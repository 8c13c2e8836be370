/*
 * Collects car photos before a rental starts or before the car is returned, then hands control
 * back through listeners held in ListenerManager. initView reads the mode and the order, sets
 * which required slots show, and asks the server to clear the order's earlier photos; initListener
 * wires every tile, delete icon and button. Photos arrive through onActivityResult or the
 * registered OnPhotoUpSucessListener. They go into imageMap (required slots "1" to "4") or
 * unMustList (optional photos in arrival order), and refushImages redraws every tile from those
 * two collections. delImage deletes on the server first and locally only on success; onDestroy
 * releases the listeners.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.anthonycr.grant.PermissionsChecker;
import com.android.applibrary.anthonycr.grant.PermissionsResult;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.UpImageBean;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.SystemUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.DelPictureParams;
import com.valvavo.ucarselfdrive.bean.request.OrderTakeReturnCarPictureRequest;
import com.valvavo.ucarselfdrive.bean.response.InvoiceTripHistoryResponse;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.OnPhotoUpSucessListener;
import com.valvavo.ucarselfdrive.manager.OrderCancleFinishListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.Constants;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 拍照用车，还车activity
 */
public class TakePhotoToUseOrReturnCarActivity extends BaseActivity {

    //必传照片控件
    private RelativeLayout rlMust1, rlMust2, rlMust3, rlMust4;
    /**
     * Image and delete-icon pairs for required slots 1 to 4; refushImages makes the delete icon
     * visible while the matching imageMap key exists, and uses the image view's tag to mark that a
     * thumbnail has already been loaded.
     */
    private ImageView ivMustImage1, ivMustDel1, ivMustImage2, ivMustDel2, ivMustImage3, ivMustDel3, ivMustImage4, ivMustDel4;
    /**
     * Labels under the required tiles; refushImages colours them white when the slot is filled and
     * middle gray when empty, and initView relabels the third one according to the return-photo
     * count.
     */
    private TextView tvMustText1, tvMustText2, tvMustText3, tvMustText4;

    //非必传照片控件
    private RelativeLayout rlUnmust1, rlUnmust2, rlUnmust3, rlUnmust4, rlUnmust5, rlUnmust6;
    /**
     * Image and delete-icon pairs for the six optional tiles; tile n shows unMustList element n-1,
     * so the tiles fill from the first one onward with no gaps.
     */
    private ImageView ivUnmustImage1, ivUnmustDel1, ivUnmustImage2, ivUnmustDel2, ivUnmustImage3, ivUnmustDel3;
    private ImageView ivUnmustImage4, ivUnmustDel4, ivUnmustImage5, ivUnmustDel5, ivUnmustImage6, ivUnmustDel6;

    //必传照片，key为照片位置"1"~"4"
    private HashMap<String, UpImageBean> imageMap = new HashMap<>();
    //非必传列表上传照片列表
    private List<UpImageBean> unMustList = new ArrayList<>();

    /**
     * The title text is set per mode in initView; the skip button's visibility comes from the
     * order's rules for the chosen mode.
     */
    private TextView mTitleTextView, tvSkip;

    //用车状态相关
    private TextView tvUploadImgs, tvImageDes;

    /**
     * Set in initView from the TAKEPHOTETYPE extra and sent to TakePhotoActivity as "isStart" with
     * every capture. The upload and skip buttons read it to choose between starting car use and
     * reporting that the return photos are done.
     */
    private boolean isStart = true;  //是否是起租拍照

    /**
     * Kept in a field so onDestroy can unregister the exact instance that was passed to
     * ListenerManager.
     */
    private OrderCancleFinishListener orderCancleFinishListener;

    /**
     * Read once from the ISSHORTORDER extra. Every order lookup in this class uses
     * getCurrentBOrder when it is true and getOrder when it is false, and it also picks which
     * start-use listener the pickup flow calls.
     */
    private boolean isShortOrder = false;

    @Override
    public int setTitleLayout() {
        // Title bar layout; its tv_title and ib_title_left views are looked up in initView and
        // initListener.
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        // Content layout holding the four required tiles, the six optional tiles, the description
        // text and the upload and skip buttons.
        return R.layout.activity_takephoto_use_or_return_car;
    }


    @Override
    public void initView() {
        // Binds all views, then configures them for pickup or return from the intent extras and
        // the current order. finish() only schedules the close, so when it is called below the
        // method still runs on to cleanOrderPicture, which sends nothing when there is no order.
        mTitleTextView = findViewById(R.id.tv_title);

        //必传相关控件
        rlMust1 = findViewById(R.id.rl_must1);
        ivMustImage1 = findViewById(R.id.iv_must_image1);
        ivMustDel1 = findViewById(R.id.iv_must_del1);
        tvMustText1 = findViewById(R.id.tv_must_text1);

        rlMust2 = findViewById(R.id.rl_must2);
        ivMustImage2 = findViewById(R.id.iv_must_image2);
        ivMustDel2 = findViewById(R.id.iv_must_del2);
        tvMustText2 = findViewById(R.id.tv_must_text2);

        rlMust3 = findViewById(R.id.rl_must3);
        ivMustImage3 = findViewById(R.id.iv_must_image3);
        ivMustDel3 = findViewById(R.id.iv_must_del3);
        tvMustText3 = findViewById(R.id.tv_must_text3);

        rlMust4 = findViewById(R.id.rl_must4);
        ivMustImage4 = findViewById(R.id.iv_must_image4);
        ivMustDel4 = findViewById(R.id.iv_must_del4);
        tvMustText4 = findViewById(R.id.tv_must_text4);

        //非必传相关控件
        rlUnmust1 = findViewById(R.id.rl_unmust1);
        ivUnmustImage1 = findViewById(R.id.iv_unmust_image1);
        ivUnmustDel1 = findViewById(R.id.iv_unmust_del1);

        rlUnmust2 = findViewById(R.id.rl_unmust2);
        ivUnmustImage2 = findViewById(R.id.iv_unmust_image2);
        ivUnmustDel2 = findViewById(R.id.iv_unmust_del2);

        rlUnmust3 = findViewById(R.id.rl_unmust3);
        ivUnmustImage3 = findViewById(R.id.iv_unmust_image3);
        ivUnmustDel3 = findViewById(R.id.iv_unmust_del3);

        rlUnmust4 = findViewById(R.id.rl_unmust4);
        ivUnmustImage4 = findViewById(R.id.iv_unmust_image4);
        ivUnmustDel4 = findViewById(R.id.iv_unmust_del4);

        rlUnmust5 = findViewById(R.id.rl_unmust5);
        ivUnmustImage5 = findViewById(R.id.iv_unmust_image5);
        ivUnmustDel5 = findViewById(R.id.iv_unmust_del5);

        rlUnmust6 = findViewById(R.id.rl_unmust6);
        ivUnmustImage6 = findViewById(R.id.iv_unmust_image6);
        ivUnmustDel6 = findViewById(R.id.iv_unmust_del6);

        //状态切换相关控件
        tvImageDes = findViewById(R.id.tv_image_des);

        tvSkip = findViewById(R.id.tv_skip);
        tvUploadImgs = findViewById(R.id.tv_upload_imgs);

        // The extra is optional; without it isShortOrder keeps its false default and the regular
        // order is used.
        if (getIntent().hasExtra(Constants.ISSHORTORDER)) {
            isShortOrder = getIntent().getBooleanExtra(Constants.ISSHORTORDER, false);
        }
        
        // Uses the same order choice as the click handlers, delImage and cleanOrderPicture, so all
        // of them act on one order.
        Order order;
        if (isShortOrder) {
            order = OrderManager.instance().getCurrentBOrder();
        } else {
            order = OrderManager.instance().getOrder();
        }

        if (order != null) {

            // Only the exact string "1" selects pickup. Any other value, or a missing extra
            // (getStringExtra returns null and "1".equals(null) is false), falls through to the
            // return branch.
            if ("1".equals(getIntent().getStringExtra(Constants.TAKEPHOTETYPE))) {  //拍照用车

                // Short-rent orders never offer skip at pickup, whatever their force flag says.
                if (order.isShortRentOrder()) { //判断是否是短租
                    //短租
                    tvSkip.setVisibility(View.GONE);
                } else {
                    // For other orders the force flag decides: when photos are not forced the skip
                    // button shows, and when they are forced it is hidden so the user must upload.
                    if (!order.isTakePhotoUseForce()) {
                        tvSkip.setVisibility(View.VISIBLE);
                    } else if (order.isTakePhotoUseForce()) {
                        tvSkip.setVisibility(View.GONE);
                    } else {
                        finish();
                    }
                }

                mTitleTextView.setText("拍照用车");
                isStart = true;
                // Pickup uses only slots 1 and 2. Hiding 3 and 4 matches the upload check, which
                // requires only keys "1" and "2" when isStart is true.
                rlMust3.setVisibility(View.GONE);
                rlMust4.setVisibility(View.GONE);
                tvUploadImgs.setText("上传照片取车");
                tvImageDes.setText("用车前请仔细检查车辆，如发现车辆有异常损伤，请务必拍照进行自证。");
            } else {//拍照还车
                // On return the order's switch value decides skip: "1" shows it, "2" hides it, and
                // any other value, null included, closes the screen.
                if ("1".equals(order.getReturnCarPhotoSwitch())) {
                    tvSkip.setVisibility(View.VISIBLE);
                } else if ("2".equals(order.getReturnCarPhotoSwitch())) {
                    tvSkip.setVisibility(View.GONE);
                } else {
                    finish();
                }
                mTitleTextView.setText("拍照还车");
                isStart = false;
                tvUploadImgs.setText("上传照片还车");
                tvImageDes.setText("还车前请仔细检查车辆，如发现车辆有异常损伤，请务必拍照进行自证。");
                // Four-photo orders show slots 3 and 4 and label slot 3 as the front interior.
                // Otherwise slot 3 becomes the single interior shot and slot 4 is INVISIBLE, which
                // hides it but keeps its space in the layout. The upload check mirrors this split
                // with isFourPhoto.
                if (order.isFourPhoto()) {
                    rlMust3.setVisibility(View.VISIBLE);
                    rlMust4.setVisibility(View.VISIBLE);
                    tvMustText3.setText("车内前排");
                } else {
                    rlMust3.setVisibility(View.VISIBLE);
                    rlMust4.setVisibility(View.INVISIBLE);
                    tvMustText3.setText("车内照片");
                }
            }
        } else {
            // Without an order there is nothing to photograph for, so the screen closes.
            finish();
        }
        //清空服务器旧的拍照信息
        cleanOrderPicture();
    }

    /**
     * Registers every handler. A tile previews its photo when filled; otherwise it launches
     * TakePhotoActivity with a "photo" code (1 to 4 for required, 11 to 16 for optional) and
     * request code 1 in every case. The slot for a returned picture is taken from the result code,
     * never from the request code.
     */
    @Override
    public void initListener() {
        // The back arrow in the title bar only closes the screen; it does not touch any stored
        // photo.
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // When an order cancel is reported, the screen closes and this listener unregisters
        // itself. The destroyed check skips both steps if the activity is already gone, and
        // onDestroy unregisters the listener as well.
        orderCancleFinishListener = new OrderCancleFinishListener() {
            @Override
            public void onOrderCancleFinished() {
                if (!SystemUtils.isActivityDestory(TakePhotoToUseOrReturnCarActivity.this)) {
                    TakePhotoToUseOrReturnCarActivity.this.finish();
                    ListenerManager.instance().unregistOrderCancleFinishListener(this);
                }
            }
        };
        ListenerManager.instance().setOrderCancleFinishListener(orderCancleFinishListener);

        // Capture flow for slot 1, repeated below for every tile with only the key and code
        // changed. The intent is final so the permission callback can capture it. If the camera
        // permission is missing, the camera opens only from onGranted, so a denial leaves the tile
        // unchanged.
        rlMust1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A filled slot opens the full-size preview rather than the camera, so a required
                // photo can only be replaced after it has been deleted.
                if (imageMap.containsKey("1")) {
                    preViewPhoto(imageMap.get("1").getPicUrl());
                } else {
                    final Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, TakePhotoActivity.class);
                    intent.putExtra("photo", 1);
                    intent.putExtra("isStart", isStart);
                    if (!PermissionsChecker.instance().hasCameraPermission(TakePhotoToUseOrReturnCarActivity.this)) {
                        PermissionsChecker.instance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this, new PermissionsResult() {
                            @Override
                            public void onGranted() {
                                super.onGranted();
                                startActivityForResult(intent, 1);
                            }
                        }, true);
                    } else {
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });

        // Same flow for slot 2 with code 2; pickup needs this slot too.
        rlMust2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageMap.containsKey("2")) {
                    preViewPhoto(imageMap.get("2").getPicUrl());
                } else {
                    final Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, TakePhotoActivity.class);
                    intent.putExtra("photo", 2);
                    intent.putExtra("isStart", isStart);
                    if (!PermissionsChecker.instance().hasCameraPermission(TakePhotoToUseOrReturnCarActivity.this)) {
                        PermissionsChecker.instance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this, new PermissionsResult() {
                            @Override
                            public void onGranted() {
                                super.onGranted();
                                startActivityForResult(intent, 1);
                            }
                        }, true);
                    } else {
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });

        // Same flow for slot 3 with code 3; initView shows this tile only in return mode.
        rlMust3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageMap.containsKey("3")) {
                    preViewPhoto(imageMap.get("3").getPicUrl());
                } else {
                    final Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, TakePhotoActivity.class);
                    intent.putExtra("photo", 3);
                    intent.putExtra("isStart", isStart);
                    if (!PermissionsChecker.instance().hasCameraPermission(TakePhotoToUseOrReturnCarActivity.this)) {
                        PermissionsChecker.instance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this, new PermissionsResult() {
                            @Override
                            public void onGranted() {
                                super.onGranted();
                                startActivityForResult(intent, 1);
                            }
                        }, true);
                    } else {
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });

        // Same flow for slot 4 with code 4; initView makes this tile visible only for four-photo
        // returns.
        rlMust4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageMap.containsKey("4")) {
                    preViewPhoto(imageMap.get("4").getPicUrl());
                } else {
                    final Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, TakePhotoActivity.class);
                    intent.putExtra("photo", 4);
                    intent.putExtra("isStart", isStart);
                    if (!PermissionsChecker.instance().hasCameraPermission(TakePhotoToUseOrReturnCarActivity.this)) {
                        PermissionsChecker.instance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this, new PermissionsResult() {
                            @Override
                            public void onGranted() {
                                super.onGranted();
                                startActivityForResult(intent, 1);
                            }
                        }, true);
                    } else {
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });

        // Optional tiles are positional: tile n counts as filled when unMustList has at least n
        // elements, and then it previews element n-1. For example, with two photos tile 2 previews
        // index 1, while tile 3 opens the camera with code 13.
        rlUnmust1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (unMustList.size() >= 1) {
                    preViewPhoto(unMustList.get(0).getPicUrl());
                } else {
                    final Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, TakePhotoActivity.class);
                    intent.putExtra("photo", 11);
                    intent.putExtra("isStart", isStart);
                    if (!PermissionsChecker.instance().hasCameraPermission(TakePhotoToUseOrReturnCarActivity.this)) {
                        PermissionsChecker.instance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this, new PermissionsResult() {
                            @Override
                            public void onGranted() {
                                super.onGranted();
                                startActivityForResult(intent, 1);
                            }
                        }, true);
                    } else {
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });

        // Tile 2 counts as filled from a list size of 2 and otherwise captures with code 12.
        rlUnmust2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (unMustList.size() >= 2) {
                    preViewPhoto(unMustList.get(1).getPicUrl());
                } else {
                    final Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, TakePhotoActivity.class);
                    intent.putExtra("photo", 12);
                    intent.putExtra("isStart", isStart);
                    if (!PermissionsChecker.instance().hasCameraPermission(TakePhotoToUseOrReturnCarActivity.this)) {
                        PermissionsChecker.instance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this, new PermissionsResult() {
                            @Override
                            public void onGranted() {
                                super.onGranted();
                                startActivityForResult(intent, 1);
                            }
                        }, true);
                    } else {
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });

        // Tile 3 counts as filled from a list size of 3 and otherwise captures with code 13.
        rlUnmust3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (unMustList.size() >= 3) {
                    preViewPhoto(unMustList.get(2).getPicUrl());
                } else {
                    final Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, TakePhotoActivity.class);
                    intent.putExtra("photo", 13);
                    intent.putExtra("isStart", isStart);
                    if (!PermissionsChecker.instance().hasCameraPermission(TakePhotoToUseOrReturnCarActivity.this)) {
                        PermissionsChecker.instance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this, new PermissionsResult() {
                            @Override
                            public void onGranted() {
                                super.onGranted();
                                startActivityForResult(intent, 1);
                            }
                        }, true);
                    } else {
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });

        // Tile 4 counts as filled from a list size of 4 and otherwise captures with code 14.
        rlUnmust4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (unMustList.size() >= 4) {
                    preViewPhoto(unMustList.get(3).getPicUrl());
                } else {
                    final Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, TakePhotoActivity.class);
                    intent.putExtra("photo", 14);
                    intent.putExtra("isStart", isStart);
                    if (!PermissionsChecker.instance().hasCameraPermission(TakePhotoToUseOrReturnCarActivity.this)) {
                        PermissionsChecker.instance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this, new PermissionsResult() {
                            @Override
                            public void onGranted() {
                                super.onGranted();
                                startActivityForResult(intent, 1);
                            }
                        }, true);
                    } else {
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });

        // Tile 5 counts as filled from a list size of 5 and otherwise captures with code 15.
        rlUnmust5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (unMustList.size() >= 5) {
                    preViewPhoto(unMustList.get(4).getPicUrl());
                } else {
                    final Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, TakePhotoActivity.class);
                    intent.putExtra("photo", 15);
                    intent.putExtra("isStart", isStart);
                    if (!PermissionsChecker.instance().hasCameraPermission(TakePhotoToUseOrReturnCarActivity.this)) {
                        PermissionsChecker.instance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this, new PermissionsResult() {
                            @Override
                            public void onGranted() {
                                super.onGranted();
                                startActivityForResult(intent, 1);
                            }
                        }, true);
                    } else {
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });

        // Tile 6 is the last optional slot; once six photos exist, refushImages shows no add tile.
        rlUnmust6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (unMustList.size() >= 6) {
                    preViewPhoto(unMustList.get(5).getPicUrl());
                } else {
                    final Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, TakePhotoActivity.class);
                    intent.putExtra("photo", 16);
                    intent.putExtra("isStart", isStart);
                    if (!PermissionsChecker.instance().hasCameraPermission(TakePhotoToUseOrReturnCarActivity.this)) {
                        PermissionsChecker.instance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this, new PermissionsResult() {
                            @Override
                            public void onGranted() {
                                super.onGranted();
                                startActivityForResult(intent, 1);
                            }
                        }, true);
                    } else {
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });

        // Delete icons pass the same codes as strings; delImage reads "1" to "4" as imageMap keys
        // and "11" to "16" as list indices after subtracting 11.
        ivMustDel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delImage("1");
            }
        });

        ivMustDel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delImage("2");
            }
        });

        ivMustDel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delImage("3");
            }
        });

        ivMustDel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delImage("4");
            }
        });

        // Optional delete: "11" removes unMustList index 0, and the later photos shift forward one
        // tile.
        ivUnmustDel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delImage("11");
            }
        });

        ivUnmustDel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delImage("12");
            }
        });

        ivUnmustDel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delImage("13");
            }
        });

        ivUnmustDel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delImage("14");
            }
        });

        ivUnmustDel5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delImage("15");
            }
        });

        ivUnmustDel6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delImage("16");
            }
        });

        // Upload needs slots 1 and 2 in both modes. Returning the car also needs slot 3 for a
        // three-photo order, or slots 3 and 4 for a four-photo order. Optional photos are never needed.
        tvUploadImgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is looked up again at click time rather than kept from initView, so a
                // changed or cleared order is seen here; with no order the screen closes.
                Order order;
                if (isShortOrder) {
                    order = OrderManager.instance().getCurrentBOrder();
                } else {
                    order = OrderManager.instance().getOrder();
                }

                if (order != null) {
                    // Keys "1" and "2" are checked first in both modes; if either is missing, the
                    // same prompt is shown as for the return-specific checks.
                    if (imageMap.containsKey("1") && imageMap.containsKey("2")) {
                        // Return mode also requires slot 3, plus slot 4 for four-photo orders,
                        // before it reports completion.
                        if (!isStart) {
                            if (!order.isFourPhoto()) {
                                if (!imageMap.containsKey("3")) {
                                    ToastUtils.show(TakePhotoToUseOrReturnCarActivity.this, "请完成必传照片拍照");
                                    return;
                                }
                            } else {
                                if (!imageMap.containsKey("3") || !imageMap.containsKey("4")) {
                                    ToastUtils.show(TakePhotoToUseOrReturnCarActivity.this, "请完成必传照片拍照");
                                    return;
                                }
                            }

                            // Completion is reported to the registered take-photo-finish listener,
                            // and the screen closes only when such a listener exists; with none,
                            // the click does nothing further.
                            if (ListenerManager.instance().getTakePhotoFinishListener() != null) {
                                ListenerManager.instance().getTakePhotoFinishListener().onTakePhotoFinishListener();
                                finish();
                            }
                        } else {
                            // Pickup on a short order reports success to the start-use status
                            // listener and closes with the stay and top-to-bottom animation pair.
                            if (isShortOrder) {
                                ListenerManager.instance().getOnStartUseCarStatusListener().onStartUseCarSucess();
                                overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
                                finish();
                            } else {
                                // Regular pickup needs the car for the order; when getCarByOrder
                                // gives null, nothing happens and the screen stays open.
                                Car car = OrderManager.instance().getCarByOrder(OrderManager.instance().getOrder());
                                if (car != null) {
                                    finish();
                                    overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
                                    ListenerManager.instance().getUseCarListener().onStartUseCar(car);
                                }
                            }
                        }
                    } else {
                        ToastUtils.show(TakePhotoToUseOrReturnCarActivity.this, "请完成必传照片拍照");
                    }
                } else {
                    finish();
                }
            }
        });

        // Skip keeps the same mode split. If any photo has been added, a dialog asks the user to
        // confirm discarding it, and the listed actions run from its sure button. With no photos,
        // skip proceeds at once, with the same outcomes as the upload button but without its
        // required-slot checks.
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isStart) {

                    // Either an optional photo or any filled required slot counts as photos
                    // already taken; both collections are checked because they are filled
                    // independently.
                    if ((unMustList != null && unMustList.size() > 0) || !imageMap.isEmpty()) {
                        final ShortRentFailedDialog shortRentFailedDialog = new ShortRentFailedDialog(TakePhotoToUseOrReturnCarActivity.this, "跳过", "您已上传图片，是否选择跳过并且放弃上传？");
                        shortRentFailedDialog.setOnSureListener(new ShortRentFailedDialog.OnSureListener() {
                            @Override
                            public void onSure() {
                                // In pickup mode the server's photo records for the order are
                                // cleared before car use starts, so the discarded photos are not
                                // kept. The return-mode confirmation below does not make this
                                // call.
                                cleanOrderPicture();
                                if (isShortOrder) {
                                    ListenerManager.instance().getOnStartUseCarStatusListener().onStartUseCarSucess();
                                    overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
                                    finish();
                                } else {
                                    Car car = OrderManager.instance().getCarByOrder(OrderManager.instance().getOrder());
                                    if (car != null) {
                                        finish();
                                        overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
                                        ListenerManager.instance().getUseCarListener().onStartUseCar(car);
                                    }
                                }
                            }
                        });
                        // Relabels the dialog's cancel button with the pickup upload text.
                        shortRentFailedDialog.setCancelText("上传照片取车");
                        shortRentFailedDialog.show();
                    } else {
                        if (isShortOrder) {
                            ListenerManager.instance().getOnStartUseCarStatusListener().onStartUseCarSucess();
                            overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
                            finish();
                        } else {
                            Car car = OrderManager.instance().getCarByOrder(OrderManager.instance().getOrder());
                            if (car != null) {
                                finish();
                                overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
                                ListenerManager.instance().getUseCarListener().onStartUseCar(car);
                            }
                        }
                    }
                } else {
                    // Return-mode skip reports completion through the same take-photo-finish
                    // listener as the upload button, without checking the required slots.
                    if ((unMustList != null && unMustList.size() > 0) || !imageMap.isEmpty()) {
                        final ShortRentFailedDialog shortRentFailedDialog = new ShortRentFailedDialog(TakePhotoToUseOrReturnCarActivity.this, "跳过", "您已上传图片，是否选择跳过并且放弃上传？");
                        shortRentFailedDialog.setOnSureListener(new ShortRentFailedDialog.OnSureListener() {
                            @Override
                            public void onSure() {
                                if (ListenerManager.instance().getTakePhotoFinishListener() != null) {
                                    ListenerManager.instance().getTakePhotoFinishListener().onTakePhotoFinishListener();
                                    finish();
                                }
                            }
                        });
                        shortRentFailedDialog.setCancelText("上传照片还车");
                        shortRentFailedDialog.show();
                    } else {
                        if (ListenerManager.instance().getTakePhotoFinishListener() != null) {
                            ListenerManager.instance().getTakePhotoFinishListener().onTakePhotoFinishListener();
                            finish();
                        }
                    }
                }

            }
        });

        // Photos also arrive through a photo-upload callback delivered by ListenerManager. It
        // builds the bean from the id, the full URL and the small URL, files it with the same code
        // mapping as onActivityResult, then redraws. onDestroy clears this listener so later
        // callbacks do not reach this activity.
        ListenerManager.instance().setOnPhotoUpSucessListener(new OnPhotoUpSucessListener() {
            @Override
            public void onPhotoUpSucess(int resultCode, String smallUrl, String picurl, String picId) {

                // Unlike onActivityResult, this path stores smallUrl as well, and it never sets
                // bytes.
                UpImageBean uploadImageBean = new UpImageBean();
                uploadImageBean.setP1(picId);
                uploadImageBean.setP3(picurl);
                uploadImageBean.setP4(smallUrl);

                // Codes 1 to 4 overwrite that slot's entry; an unknown code stores nothing, yet
                // refushImages still runs.
                switch (resultCode) {
                    case 1:
                        imageMap.put("1", uploadImageBean);
                        break;
                    case 2:
                        imageMap.put("2", uploadImageBean);
                        break;
                    case 3:
                        imageMap.put("3", uploadImageBean);
                        break;
                    case 4:
                        imageMap.put("4", uploadImageBean);
                        break;

                    // All six optional codes append, so the tile that launched the camera does not
                    // decide the position. The list stays gap-free and in arrival order, and a
                    // repeated callback adds a second entry.
                    case 11:
                        unMustList.add(uploadImageBean);
                        break;

                    case 12:
                        unMustList.add(uploadImageBean);
                        break;

                    case 13:
                        unMustList.add(uploadImageBean);
                        break;

                    case 14:
                        unMustList.add(uploadImageBean);
                        break;

                    case 15:
                        unMustList.add(uploadImageBean);
                        break;

                    case 16:
                        unMustList.add(uploadImageBean);
                        break;
                }

                refushImages();
            }
        });
    }

    /**
     * Shows the single picture in ImagePagerActivity, passing a one-element list with
     * "image_index" 0.
     */
    private void preViewPhoto(String picUrl) {
        ArrayList<String> allPicList = new ArrayList<>();
        allPicList.add(picUrl);
        Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this, ImagePagerActivity.class);
        // Index 0 selects the only URL in the one-element list.
        intent.putExtra("image_index", 0);
        intent.putStringArrayListExtra("image_urls", allPicList);
        startActivity(intent);
    }

    /**
     * 删除图片
     *
     * @param position 照片位置，"1"~"4"为必传，"11"~"16"为非必传
     */
    private void delImage(final String position) {
        // User info is read up front but used only once an order exists; its phone and user id go
        // into the delete request.
        UserInfo userInfo = UserDataManager.instance().getUserInfo();

        Order order;
        if (isShortOrder) {
            order = OrderManager.instance().getCurrentBOrder();
        } else {
            order = OrderManager.instance().getOrder();
        }

        // Without an order the screen closes and no delete request is sent.
        if (order == null) {
            finish();
        } else {
            DelPictureParams delPictureParams = new DelPictureParams();
            delPictureParams.setPhone(userInfo.getPhone());
            delPictureParams.setUserId(userInfo.getUserId());

            // Codes of 11 or more address the optional list: "13" becomes index 2. Lower codes are
            // used directly as imageMap keys.
            if (Integer.parseInt(position) >= 11) {
                delPictureParams.setImageId(unMustList.get(Integer.parseInt(position) - 11).getPicId());
            } else {
                delPictureParams.setImageId(imageMap.get(position).getPicId());
            }

            // The request carries the phone, user id and image id. Local state changes only after
            // the server reports success, so a failed or rejected delete leaves the tile showing
            // its photo.
            NetworkManager.instance().doPost(delPictureParams, UrlConstants.DELORDERPICTUREONE_URL, InvoiceTripHistoryResponse.class,
                    new ResultCallBack<InvoiceTripHistoryResponse>() {
                        @Override
                        public void onDataReturn(InvoiceTripHistoryResponse response) {
                            dismissDialog();
                            if (NetworkManager.instance().isSucess(response)) {
                                // Removing by index shifts the later photos left. For example,
                                // deleting "12" from four photos leaves three, the former third
                                // now sits on tile 2, and refushImages redraws them in the new
                                // order.
                                if (Integer.parseInt(position) >= 11) {
                                    unMustList.remove(Integer.parseInt(position) - 11);
                                } else {
                                    // After removal, refushImages takes the empty branch for this
                                    // slot and clears its tag, so a later photo in the slot loads
                                    // again.
                                    if (imageMap.containsKey(position)) {
                                        imageMap.remove(position);
                                    }
                                }
                                refushImages();
                            }
                        }

                        @Override
                        public void onError(VolleyError volleyError, String error) {
                            // On a network error the tile stays as it was and the error text is
                            // shown.
                            super.onError(volleyError, error);
                            ToastUtils.show(TakePhotoToUseOrReturnCarActivity.this, error);
                        }
                    });
        }
    }

    /**
     * 图片从新刷新
     */
    private void refushImages() {

        // Required slot 1; slots 2 to 4 below repeat this pattern. The image view's tag marks a
        // loaded thumbnail: a filled slot loads from getSmallPicUrl only while the tag is null and
        // then sets it, so repeated refreshes do not reload. The empty branch restores the
        // placeholder, clears the tag, hides the delete icon and greys the label.
        if (imageMap.containsKey("1")) {
            ivMustDel1.setVisibility(View.VISIBLE);
            if (ivMustImage1.getTag() == null) {
                NetworkManager.instance().loadImageForFile(imageMap.get("1").getSmallPicUrl(), ivMustImage1, R.drawable.must_upimage_background, R.drawable.must_upimage_background, ImageCutType.ORIGINAL);
                ivMustImage1.setTag(R.drawable.must_upimage_background);
                tvMustText1.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            ivMustImage1.setImageResource(R.drawable.must_upimage_background);
            ivMustImage1.setTag(null);
            ivMustDel1.setVisibility(View.GONE);
            tvMustText1.setTextColor(getResources().getColor(R.color.middle_gray_color));
        }

        // Slot 2, same tag-guarded load and reset as slot 1.
        if (imageMap.containsKey("2")) {
            ivMustDel2.setVisibility(View.VISIBLE);
            if (ivMustImage2.getTag() == null) {
                NetworkManager.instance().loadImageForFile(imageMap.get("2").getSmallPicUrl(), ivMustImage2, R.drawable.must_upimage_background, R.drawable.must_upimage_background, ImageCutType.ORIGINAL);
                ivMustImage2.setTag(R.drawable.must_upimage_background);
                tvMustText2.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            ivMustImage2.setImageResource(R.drawable.must_upimage_background);
            ivMustImage2.setTag(null);
            ivMustDel2.setVisibility(View.GONE);
            tvMustText2.setTextColor(getResources().getColor(R.color.middle_gray_color));
        }

        // Slot 3, same handling; its label text was chosen in initView.
        if (imageMap.containsKey("3")) {
            ivMustDel3.setVisibility(View.VISIBLE);
            if (ivMustImage3.getTag() == null) {
                NetworkManager.instance().loadImageForFile(imageMap.get("3").getSmallPicUrl(), ivMustImage3, R.drawable.must_upimage_background, R.drawable.must_upimage_background, ImageCutType.ORIGINAL);
                ivMustImage3.setTag(R.drawable.must_upimage_background);
                tvMustText3.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            ivMustImage3.setImageResource(R.drawable.must_upimage_background);
            ivMustImage3.setTag(null);
            ivMustDel3.setVisibility(View.GONE);
            tvMustText3.setTextColor(getResources().getColor(R.color.middle_gray_color));
        }


        // Slot 4, same handling; it is only visible for four-photo returns.
        if (imageMap.containsKey("4")) {
            ivMustDel4.setVisibility(View.VISIBLE);
            if (ivMustImage4.getTag() == null) {
                NetworkManager.instance().loadImageForFile(imageMap.get("4").getSmallPicUrl(), ivMustImage4, R.drawable.must_upimage_background, R.drawable.must_upimage_background, ImageCutType.ORIGINAL);
                ivMustImage4.setTag(R.drawable.must_upimage_background);
                tvMustText4.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            ivMustImage4.setImageResource(R.drawable.must_upimage_background);
            ivMustImage4.setTag(null);
            ivMustDel4.setVisibility(View.GONE);
            tvMustText4.setTextColor(getResources().getColor(R.color.middle_gray_color));
        }

        // Optional tiles are drawn from the list size: n filled tiles, each with its delete icon
        // and a thumbnail reloaded on every refresh, then one placeholder add tile. When that add
        // tile is first, third or fifth, the next tile is INVISIBLE to keep its space and the rest
        // are GONE. Six photos show no add tile; a size above six matches no case and leaves the
        // tiles as they were.
        switch (unMustList.size()) {

            // No photos: tile 1 is the add tile, showing its placeholder and no delete icon.
            case 0:
                ivUnmustImage1.setVisibility(View.VISIBLE);
                ivUnmustImage1.setImageResource(R.drawable.unmust_upimage_background);
                ivUnmustDel1.setVisibility(View.GONE);
                rlUnmust2.setVisibility(View.INVISIBLE);
                rlUnmust3.setVisibility(View.GONE);
                rlUnmust4.setVisibility(View.GONE);
                rlUnmust5.setVisibility(View.GONE);
                rlUnmust6.setVisibility(View.GONE);
                break;

            // One photo: tile 1 shows the thumbnail of index 0, and tile 2 becomes the add tile.
            case 1:
                ivUnmustDel1.setVisibility(View.VISIBLE);
                rlUnmust2.setVisibility(View.VISIBLE);
                ivUnmustImage2.setImageResource(R.drawable.unmust_upimage_background);
                ivUnmustDel2.setVisibility(View.GONE);
                rlUnmust3.setVisibility(View.GONE);
                rlUnmust4.setVisibility(View.GONE);
                rlUnmust5.setVisibility(View.GONE);
                rlUnmust6.setVisibility(View.GONE);
                NetworkManager.instance().loadImageForFile(unMustList.get(0).getSmallPicUrl(), ivUnmustImage1, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, ImageCutType.ORIGINAL);
                break;

            // Two photos: tiles 1 and 2 are filled, tile 3 is the add tile, and tile 4 is
            // INVISIBLE.
            case 2:
                rlUnmust1.setVisibility(View.VISIBLE);
                rlUnmust2.setVisibility(View.VISIBLE);
                ivUnmustDel1.setVisibility(View.VISIBLE);
                ivUnmustDel2.setVisibility(View.VISIBLE);
                rlUnmust3.setVisibility(View.VISIBLE);
                ivUnmustImage3.setImageResource(R.drawable.unmust_upimage_background);
                ivUnmustDel3.setVisibility(View.GONE);
                rlUnmust4.setVisibility(View.INVISIBLE);
                rlUnmust5.setVisibility(View.GONE);
                rlUnmust6.setVisibility(View.GONE);
                NetworkManager.instance().loadImageForFile(unMustList.get(0).getSmallPicUrl(), ivUnmustImage1, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, ImageCutType.ORIGINAL);
                NetworkManager.instance().loadImageForFile(unMustList.get(1).getSmallPicUrl(), ivUnmustImage2, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, ImageCutType.ORIGINAL);
                break;

            // Three photos: tile 4 is the add tile, and tiles 5 and 6 are GONE.
            case 3:
                rlUnmust1.setVisibility(View.VISIBLE);
                rlUnmust2.setVisibility(View.VISIBLE);
                rlUnmust3.setVisibility(View.VISIBLE);
                ivUnmustDel1.setVisibility(View.VISIBLE);
                ivUnmustDel2.setVisibility(View.VISIBLE);
                ivUnmustDel3.setVisibility(View.VISIBLE);
                rlUnmust4.setVisibility(View.VISIBLE);
                ivUnmustImage4.setImageResource(R.drawable.unmust_upimage_background);
                ivUnmustDel4.setVisibility(View.GONE);
                rlUnmust5.setVisibility(View.GONE);
                rlUnmust6.setVisibility(View.GONE);
                NetworkManager.instance().loadImageForFile(unMustList.get(0).getSmallPicUrl(), ivUnmustImage1, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, ImageCutType.ORIGINAL);
                NetworkManager.instance().loadImageForFile(unMustList.get(1).getSmallPicUrl(), ivUnmustImage2, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, ImageCutType.ORIGINAL);
                NetworkManager.instance().loadImageForFile(unMustList.get(2).getSmallPicUrl(), ivUnmustImage3, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, ImageCutType.ORIGINAL);
                break;

            // Four photos: tile 5 is the add tile, and tile 6 is INVISIBLE.
            case 4:
                rlUnmust1.setVisibility(View.VISIBLE);
                rlUnmust2.setVisibility(View.VISIBLE);
                rlUnmust3.setVisibility(View.VISIBLE);
                rlUnmust4.setVisibility(View.VISIBLE);
                ivUnmustDel1.setVisibility(View.VISIBLE);
                ivUnmustDel2.setVisibility(View.VISIBLE);
                ivUnmustDel3.setVisibility(View.VISIBLE);
                ivUnmustDel4.setVisibility(View.VISIBLE);
                rlUnmust5.setVisibility(View.VISIBLE);
                ivUnmustImage5.setImageResource(R.drawable.unmust_upimage_background);
                ivUnmustDel5.setVisibility(View.GONE);
                rlUnmust6.setVisibility(View.INVISIBLE);
                NetworkManager.instance().loadImageForFile(unMustList.get(0).getSmallPicUrl(), ivUnmustImage1, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, ImageCutType.ORIGINAL);
                NetworkManager.instance().loadImageForFile(unMustList.get(1).getSmallPicUrl(), ivUnmustImage2, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, ImageCutType.ORIGINAL);
                NetworkManager.instance().loadImageForFile(unMustList.get(2).getSmallPicUrl(), ivUnmustImage3, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, ImageCutType.ORIGINAL);
                NetworkManager.instance().loadImageForFile(unMustList.get(3).getSmallPicUrl(), ivUnmustImage4, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, ImageCutType.ORIGINAL);
                break;

            // Five photos: tile 6 becomes the add tile.
            case 5:
                rlUnmust1.setVisibility(View.VISIBLE);
                rlUnmust2.setVisibility(View.VISIBLE);
                rlUnmust3.setVisibility(View.VISIBLE);
                rlUnmust4.setVisibility(View.VISIBLE);
                rlUnmust5.setVisibility(View.VISIBLE);
                ivUnmustDel1.setVisibility(View.VISIBLE);
                ivUnmustDel2.setVisibility(View.VISIBLE);
                ivUnmustDel3.setVisibility(View.VISIBLE);
                ivUnmustDel4.setVisibility(View.VISIBLE);
                ivUnmustDel5.setVisibility(View.VISIBLE);
                rlUnmust6.setVisibility(View.VISIBLE);
                ivUnmustImage6.setImageResource(R.drawable.unmust_upimage_background);
                ivUnmustDel6.setVisibility(View.GONE);
                NetworkManager.instance().loadImageForFile(unMustList.get(0).getSmallPicUrl(), ivUnmustImage1, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, ImageCutType.ORIGINAL);
                NetworkManager.instance().loadImageForFile(unMustList.get(1).getSmallPicUrl(), ivUnmustImage2, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, ImageCutType.ORIGINAL);
                NetworkManager.instance().loadImageForFile(unMustList.get(2).getSmallPicUrl(), ivUnmustImage3, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, ImageCutType.ORIGINAL);
                NetworkManager.instance().loadImageForFile(unMustList.get(3).getSmallPicUrl(), ivUnmustImage4, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, ImageCutType.ORIGINAL);
                NetworkManager.instance().loadImageForFile(unMustList.get(4).getSmallPicUrl(), ivUnmustImage5, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, ImageCutType.ORIGINAL);
                break;

            // Six photos: every tile is filled with its delete icon, and no add tile remains.
            case 6:
                rlUnmust1.setVisibility(View.VISIBLE);
                rlUnmust2.setVisibility(View.VISIBLE);
                rlUnmust3.setVisibility(View.VISIBLE);
                rlUnmust4.setVisibility(View.VISIBLE);
                rlUnmust5.setVisibility(View.VISIBLE);
                rlUnmust6.setVisibility(View.VISIBLE);
                ivUnmustDel1.setVisibility(View.VISIBLE);
                ivUnmustDel2.setVisibility(View.VISIBLE);
                ivUnmustDel3.setVisibility(View.VISIBLE);
                ivUnmustDel4.setVisibility(View.VISIBLE);
                ivUnmustDel5.setVisibility(View.VISIBLE);
                ivUnmustDel6.setVisibility(View.VISIBLE);
                NetworkManager.instance().loadImageForFile(unMustList.get(0).getSmallPicUrl(), ivUnmustImage1, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, ImageCutType.ORIGINAL);
                NetworkManager.instance().loadImageForFile(unMustList.get(1).getSmallPicUrl(), ivUnmustImage2, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, ImageCutType.ORIGINAL);
                NetworkManager.instance().loadImageForFile(unMustList.get(2).getSmallPicUrl(), ivUnmustImage3, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, ImageCutType.ORIGINAL);
                NetworkManager.instance().loadImageForFile(unMustList.get(3).getSmallPicUrl(), ivUnmustImage4, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, ImageCutType.ORIGINAL);
                NetworkManager.instance().loadImageForFile(unMustList.get(4).getSmallPicUrl(), ivUnmustImage5, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, ImageCutType.ORIGINAL);
                NetworkManager.instance().loadImageForFile(unMustList.get(5).getSmallPicUrl(), ivUnmustImage6, R.drawable.unmust_upimage_background, R.drawable.unmust_upimage_background, ImageCutType.ORIGINAL);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the result of TakePhotoActivity. The request code is not checked, since every
        // launch uses 1; the result code picks the slot, using the same values as the "photo"
        // extra. A null intent, as when the launched screen finishes without setting a result,
        // changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Missing extras default to empty strings, so a stored bean can hold an empty id or
            // URL.
            String picurl = "";
            String picId = "";
            if (data.hasExtra("picurl")) {
                picurl = data.getStringExtra("picurl");
            }

            if (data.hasExtra("picId")) {
                picId = data.getStringExtra("picId");
            }

            // This path sets the id, the URL and, when present, the raw image bytes, but no small
            // URL, unlike the upload listener.
            UpImageBean uploadImageBean = new UpImageBean();
            uploadImageBean.setP1(picId);
            uploadImageBean.setP3(picurl);

            if (data.hasExtra("image_bytes")) {
                uploadImageBean.setBytes(data.getByteArrayExtra("image_bytes"));
            }

            // Same mapping as the upload listener: 1 to 4 overwrite a required slot, 11 to 16
            // append to the optional list, and any other code stores nothing but still redraws.
            switch (resultCode) {
                case 1:
                    imageMap.put("1", uploadImageBean);
                    break;
                case 2:
                    imageMap.put("2", uploadImageBean);
                    break;
                case 3:
                    imageMap.put("3", uploadImageBean);
                    break;
                case 4:
                    imageMap.put("4", uploadImageBean);
                    break;

                case 11:
                    unMustList.add(uploadImageBean);
                    break;

                case 12:
                    unMustList.add(uploadImageBean);
                    break;

                case 13:
                    unMustList.add(uploadImageBean);
                    break;

                case 14:
                    unMustList.add(uploadImageBean);
                    break;

                case 15:
                    unMustList.add(uploadImageBean);
                    break;

                case 16:
                    unMustList.add(uploadImageBean);
                    break;
            }

            refushImages();
        }
    }

    /**
     * 清除服务器上传照片记录
     */
    private void cleanOrderPicture() {

        // Clears on the server the photos recorded for the current order, using the same order
        // choice as everywhere else. It is called when the screen opens and when a pickup skip is
        // confirmed.
        Order order;
        if (isShortOrder) {
            order = OrderManager.instance().getCurrentBOrder();
        } else {
            order = OrderManager.instance().getOrder();
        }

        // With no order, no request is sent and no loading dialog is shown.
        if (order != null) {
            // The loading dialog is dismissed in onDataReturn; this callback does not override
            // onError.
            showDialog("");
            final UserInfo userInfo = UserDataManager.instance().getUserInfo();
            OrderTakeReturnCarPictureRequest orderTakeReturnCarPictureRequest = new OrderTakeReturnCarPictureRequest();
            orderTakeReturnCarPictureRequest.setUserId(userInfo.getUserId());
            orderTakeReturnCarPictureRequest.setPhone(userInfo.getPhone());
            orderTakeReturnCarPictureRequest.setOrderId(order.getOrderID());

            // The returned BaseResponse is not inspected; the callback only closes the dialog, and
            // nothing in this class waits on the result of the clear.
            NetworkManager.instance().doPost(orderTakeReturnCarPictureRequest, UrlConstants.ORDER_CLEANORDERPICTURE_URL, BaseResponse.class, new ResultCallBack() {
                @Override
                public void onDataReturn(BaseResponse response) {
                    dismissDialog();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Releases both listeners registered in initListener so ListenerManager stops calling into
        // this finished activity; setting the photo-upload listener to null is how that one is
        // cleared.
        ListenerManager.instance().unregistOrderCancleFinishListener(orderCancleFinishListener);
        ListenerManager.instance().setOnPhotoUpSucessListener(null);
        super.onDestroy();
    }
}
