/*
 * Shows every contract file for one rental order. initView reads the order id, sets the title and
 * at once calls getData, which posts the order id with the current user's id and phone while a
 * progress dialog is shown. When the reply succeeds and carries data, showData fills two
 * independent sections. Order-level contracts go into one grid through a RentOrderContractAdapter.
 * Each car gets an inflated block with its description, its plate and its own contract grid, and
 * the blocks are appended to llContracts in list order. A section whose list is null or empty is
 * skipped.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.RentOrderCarContractAdapter;
import com.valvavo.ucarselfdrive.adapter.RentOrderContractAdapter;
import com.valvavo.ucarselfdrive.bean.RentOrderAllContract;
import com.valvavo.ucarselfdrive.bean.RentOrderCarContractItemData;
import com.valvavo.ucarselfdrive.bean.RentOrderContractCarInfo;
import com.valvavo.ucarselfdrive.bean.RentOrderContractItemData;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ShowRentAllContractRequest;
import com.valvavo.ucarselfdrive.bean.response.RentOrderAllContractResponse;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.util.ArrayList;

public class ShowRentAllContractActivity extends BaseActivity {
    private GridView gvConstractDocuments;
    private LinearLayout llContracts;
    private TextView mTitelTextView;
    private String orderId;
    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }
    @Override
    public int setContentView() {
        return R.layout.activity_show_rent_car_all_contract_file_layout;
    }
    @Override
    public void initView() {
      // The launching intent must carry "order_id" in its extras; getData copies this value into
      // the request, so it has to be read before getData runs.
      orderId= getIntent().getExtras().getString("order_id");
        mTitelTextView= (TextView) findViewById(R.id.tv_title);
        mTitelTextView.setText("我的合同");
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
      llContracts= (LinearLayout) findViewById(R.id.ll_contracts);
      gvConstractDocuments= (GridView) findViewById(R.id.gv_contract_docuents);
       getData();
    }

    private void   getData(){

        // The user id and phone sent with the request come from UserDataManager's UserInfo, so
        // this screen expects a user to be present there.
        UserInfo  userInfo=UserDataManager.instance().getUserInfo();
        ShowRentAllContractRequest  request=new ShowRentAllContractRequest();
        request.setOrderId(orderId);
        request.setUserId(userInfo.getUserId());
        request.setPhone(userInfo.getPhone());
        showDialog("");
        NetworkManager.instance().doPost(request, UrlConstants.CA_SIGNATURE_ALL_CONTRACT_URL,
                RentOrderAllContractResponse.class, new ResultCallBack<RentOrderAllContractResponse>() {
                    @Override
                    public void onDataReturn(RentOrderAllContractResponse response) {
                        // The progress dialog is closed for every returned response before the
                        // success check, so a failed reply leaves both sections empty with no
                        // dialog.
                        dismissDialog();
                        if(NetworkManager.instance().isSucess(response)&&response.getData()!=null) {
                         showData(response.getData());
                        }
                    }
                });
    }

    @Override
    public void initListener() {

          findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  finish();
              }
          });

    }
     private void  showData(RentOrderAllContract  rentOrderAllContract){
          // The two sections are checked separately, so an order with only car contracts still
          // fills llContracts and leaves the main grid without an adapter.
          if(rentOrderAllContract.getRentOrderContracts()!=null&&!rentOrderAllContract.getRentOrderContracts().isEmpty()){
              addOrderContractItem(rentOrderAllContract.getRentOrderContracts());
          }
         if(rentOrderAllContract.getRentOrderContractCarInfo()!=null&&!rentOrderAllContract.getRentOrderContractCarInfo().isEmpty()){
             addOrderCarContracctItem(rentOrderAllContract.getRentOrderContractCarInfo());
         }
     }
    private  void addOrderContractItem(ArrayList<RentOrderContractItemData> rentOrderContractItemDatas){
        // Each call builds a fresh adapter and sets it on the grid, so the grid shows exactly this
        // list instead of adding to earlier items.
        RentOrderContractAdapter  rentOrderContractAdapter=new RentOrderContractAdapter(this);
        rentOrderContractAdapter.addSonList(rentOrderContractItemDatas);
        gvConstractDocuments.setAdapter(rentOrderContractAdapter);
        rentOrderContractAdapter.notifyDataSetChanged();
    }
    private  void  addOrderCarContracctItem(ArrayList<RentOrderContractCarInfo> rentOrderContractCarInfos){
        // Views are appended without clearing llContracts, so each call adds a further block for
        // every car.
        for(RentOrderContractCarInfo  rentOrderContractCarInfo:rentOrderContractCarInfos){
           View   view=creatCarContractView(rentOrderContractCarInfo);
            llContracts.addView(view);
        }
    }
    private  View   creatCarContractView(RentOrderContractCarInfo  rentOrderContractCarInfo){
       LinearLayout  view=(LinearLayout)View.inflate(this,R.layout.rent_car_contract_document_info_item,null);
        TextView  tvCarInfo= (TextView) view.findViewById(R.id.tv_car_info);
        TextView  tvCarPlateNumber= (TextView) view.findViewById(R.id.tv_car_plate_number);
        GridView  gvCarContract= (GridView) view.findViewById(R.id.gv_car_douments);
        // carInfo is read by position: index 0 is the car description and index 1 the plate. A
        // one-element list fills only the description and leaves the plate view as the layout
        // defines it.
        if(rentOrderContractCarInfo.getCarInfo().size()>0){
          tvCarInfo.setText(rentOrderContractCarInfo.getCarInfo().get(0));
        }
        if(rentOrderContractCarInfo.getCarInfo().size()>1){
            tvCarPlateNumber.setText(rentOrderContractCarInfo.getCarInfo().get(1));
        }
        ArrayList<RentOrderCarContractItemData>  rentOrderCarContractItemDatas=rentOrderContractCarInfo.getRentOrderCarContracts();
        // With a null contract list, this car's grid gets no adapter and shows no items, but the
        // car block is still returned and added.
        if(rentOrderCarContractItemDatas!=null){
            addRentOrderCarContractItem(gvCarContract,rentOrderCarContractItemDatas);
        }
        return  view;
    }
   private  void    addRentOrderCarContractItem(GridView gvCarContract,ArrayList<RentOrderCarContractItemData> rentOrderCarContractItemDatas){
       // Every car block gets its own adapter bound to its own grid, so contracts of different
       // cars never share a list.
       RentOrderCarContractAdapter  rentOrderCarContractAdapter=new    RentOrderCarContractAdapter(this);
       rentOrderCarContractAdapter.addSonList(rentOrderCarContractItemDatas);
       gvCarContract.setAdapter(rentOrderCarContractAdapter);
       rentOrderCarContractAdapter.notifyDataSetChanged();
   }
}
