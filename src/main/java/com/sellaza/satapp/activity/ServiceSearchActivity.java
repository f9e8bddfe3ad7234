/*
 * Runs one of three keyword searches, chosen by the "tag" intent extra: "slcx" searches export
 * rebate goods, "swsws" searches firms, and any other tag searches taxpayer credit ratings. A grid
 * of area tiles sits under a header that holds the search box. For "slcx" the tiles come from the
 * bundled goods.xml asset, and otherwise from a category request made by loadAreas(). Pressing
 * search or tapping a tile calls the matching search method, whose listener closes the loading
 * dialog through handler message 0 and, on success, opens a result screen with the parsed list;
 * message 1 refreshes the grid after areaList changes.
 */
package com.sellaza.satapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.sellaza.satapp.R;
import com.sellaza.satapp.adapter.AreaGridAdapter;
import com.sellaza.satapp.bean.Area;
import com.sellaza.satapp.bean.CreditQueyDetailBean;
import com.sellaza.satapp.bean.ExportRebateDetailBean;
import com.sellaza.satapp.bean.OfficeArrayBean;
import com.sellaza.satapp.bean.OfficeBean;
import com.sellaza.satapp.net.ApiUrls;
import com.sellaza.satapp.net.RequestBuilder;
import com.sellaza.satapp.net.RequestSender;
import com.sellaza.satapp.parser.XmlParser;
import com.sellaza.satapp.sortlist.PinyinComparator;
import com.sellaza.satapp.sortlist.PinyinFormatter;
import com.sellaza.satapp.util.JsonHelper;
import com.sellaza.satapp.util.NetworkUtil;
import com.sellaza.satapp.util.ToastUtil;
import com.sellaza.satapp.util.UltraStringUtil;
import com.sellaza.satapp.view.ClearEditText;
import com.sellaza.satapp.view.GridViewWithHeaderAndFooter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ServiceSearchActivity extends BaseActivity {
    
    private TextView titleView;
    ClearEditText searchEdit;
    GridViewWithHeaderAndFooter gridView;
    /**
     * The "tag" extra that picks the search. It must be present, since every branch calls equals()
     * on it directly.
     */
    String serviceTag;
    /**
     * Tiles shown by gridAdapter. The list is filled once, from the asset or from
     * createAreaListener(), and each tile's selected flag marks the current choice.
     */
    List<Area> areaList = new ArrayList<Area>();
    
    List<OfficeBean> officeList = new ArrayList<OfficeBean>();
    /**
     * rebateList and creditList are replaced, not cleared, by their listeners on each successful
     * response, and passed whole to the result screens.
     */
    List<ExportRebateDetailBean> rebateList = new ArrayList<ExportRebateDetailBean>();
    List<CreditQueyDetailBean> creditList = new ArrayList<CreditQueyDetailBean>();
    
    AreaGridAdapter gridAdapter;
    private PinyinComparator sortHelper;
    PinyinFormatter sortDataManager;
    
    String searchType;
    
    // "2": search by articleField09, otherwise by articleField02
    String searchField = "1";
    
    /**
     * Main-thread handler: 0 dismisses the loading dialog, and 1 tells the grid its data changed.
     */
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0:
                loadingDialog.dismiss();
                break;
            case 1:
                gridAdapter.notifyDataSetChanged();
                break;
            }
        };
    };
    
    /**
     * Searches firms, always page 1 with 15 rows. With no network only a toast shows, and the
     * loading dialog never appears.
     */
    final void searchOffices(String keyword) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            
            loadingDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put("cPage", "1");
            params.put("pageSize_", "15");
            
            if (searchField.equals("2")) {
                params.put("articleField02", "");
                params.put("articleField09", keyword);
            } else {
                params.put("articleField02", keyword);
                params.put("articleField09", "");
            }

            // Office results go to createOfficeListener() and failures go to createErrorListener().
            RequestSender.send(RequestBuilder.build(
                    ApiUrls.buildUrl(
                            app.getServerUrl(), ApiUrls.OFFICE_LIST),
                            createOfficeListener(), createErrorListener(),
                            params));
        } else {
            ToastUtil.show(this, "请检查网络", 
                    R.drawable.toast_failure, Toast.LENGTH_SHORT);
        }
    }
    
    /**
     * The keyword goes in "spmc" and "spdm" is sent empty. Always page 1 with 15 items, and
     * results go to createGoodsListener().
     */
    final void searchGoods(String keyword){
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put("desc", "");
            params.put("cPage", "1");
            params.put("pageSize_", "15");
            params.put("spdm", "");
            params.put("spmc", keyword);
            RequestSender.send(RequestBuilder.build(
                    ApiUrls.buildUrl(
                            app.getServerUrl(), ApiUrls.EXPORT_REBATE_PATH),
                            createGoodsListener(keyword), createErrorListener(),
                            params));
        }else{
            ToastUtil.show(this, "请检查网络", 
                    R.drawable.toast_failure, Toast.LENGTH_SHORT);
        }
    }
    
    /**
     * The keyword goes in "articleField01", with "desc" set to "true". Results go to
     * createCreditListener().
     */
    final void searchCredit(String keyword) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put("desc", "true");
            params.put("cPage", "1");
            params.put("pageSize_", "15");
            params.put("articleField01", keyword);
            RequestSender.send(RequestBuilder.build(
                    ApiUrls.buildUrl(
                            app.getServerUrl(), ApiUrls.CREDIT_SEARCH),
                            createCreditListener(keyword), createErrorListener(),
                            params));
        }else{
            ToastUtil.show(this, "请检查网络", 
                    R.drawable.toast_failure, Toast.LENGTH_SHORT);
        }
    }
    
    /**
     * 初始化控件
     */
    private void initViews() {
  
        
        intent = getIntent();
        serviceTag = intent.getStringExtra("tag");
        sortHelper = new PinyinComparator();
        sortDataManager = PinyinFormatter.getInstance();

        
        this.titleView = (TextView) findViewById(R.id.header_title);
        this.titleView.setVisibility(View.VISIBLE);
        
        this.gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.service_list);
        
         
        // The search box lives in an inflated header view added to the grid, so it is looked up on
        // that view rather than on the activity layout.
        View view = LayoutInflater.from(this).inflate(R.layout.header_service_search, null);
        this.gridView.addHeaderView(view);
        
        this.searchEdit = (ClearEditText) view.findViewById(R.id.search_edit);
        this.searchEdit.setOnEditorActionListener
        (new android.widget.TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; other actions return false so the default
                // handling runs. Each branch passes the box text as typed, including an empty
                // string.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (serviceTag.equals("slcx")) {
                        searchGoods(searchEdit.getText().toString());
                        return true;
                    }

                    else if (serviceTag
                            .equals("swsws")) {
                        searchOffices(searchEdit.getText().toString());
                        return true;
                    } else {

                        searchCredit(searchEdit.getText().toString());
                        return true;
                    }
                }
                return false;
            }
        });
        
         
        
        if(serviceTag.equals("slcx")){
            titleView.setText("出口退税率查询");
            searchEdit.setHint("请输入商品名称/商品代码");
            try {
                // The asset is read and parsed synchronously on the main thread, and an
                // IOException leaves the grid empty. Message 1 is handled only after initViews()
                // returns, by which time gridAdapter below has been created.
                List<Area> list = XmlParser.parseAreas(UltraStringUtil.readStream(getResources().getAssets().open("goods.xml")));
                areaList.addAll(list);
                handler.sendEmptyMessage(1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            
        }else if(serviceTag.equals("swsws")){
            titleView.setText("事务所查询");
            searchEdit.setHint("请输入事务所名称");
            // The area response arrives later on the main thread, after gridAdapter exists, and
            // its message 1 redraws the grid.
            loadAreas();
            
        }else{
            titleView.setText("企业纳税信用等级查询");
            searchEdit.setHint("请输入纳税人名称/纳税人识别号");
            loadAreas();
        }
        
        // The adapter wraps the same areaList instance, so tiles added by the asset load or by
        // createAreaListener() appear after notifyDataSetChanged().
        gridAdapter = new AreaGridAdapter(this, areaList);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Tapping the selected tile repeats the search with the box text. Tapping another
                // tile clears every flag, selects that tile and searches. Only "slcx" searches by
                // the tile's area code, and only for positions 1 and up, so position 0 is selected
                // without a search.
                Area area = (Area) parent.getItemAtPosition(position);
                if(area.isSelected()){
                   
                    if (serviceTag.equals("slcx")) {
                        searchGoods(searchEdit.getText().toString());
                        
                    } else if (serviceTag
                            .equals("swsws")) {
                        searchOffices(searchEdit.getText().toString());
                    } else {
                       
                        searchCredit(searchEdit.getText().toString());
                        
                        
                    }
                    
                }else{
                    for (int i = 0; i < areaList.size(); i++) {
                        areaList.get(i).setSelected(false);
                    }
                    area.setSelected(true);
                    
                   
                    
                    if (serviceTag.equals("slcx")) {
                        if(position >=1){
                            searchGoods(area.getAREA_CODE());
                        }
                        
                        
                    } else if (serviceTag
                            .equals("swsws")) {
                        searchOffices(searchEdit.getText().toString());
                    } else {
                        
                        searchCredit(searchEdit.getText().toString());
                        
                    }
                }
                
               
                
                // Redraws the tiles so the new selection shows. This runs at once, while the
                // searches finish later.
                gridAdapter.notifyDataSetChanged();
            }
        });
    
    }

    /**
     * Fetches area categories with no network check and no loading dialog. Failures go to
     * createErrorListener(), which still dismisses the dialog and shows a network toast.
     */
    private void loadAreas() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("categorytype", "area");
        RequestSender.send(RequestBuilder
                .build(ApiUrls.buildUrl(app.getServerUrl(), ApiUrls.CATEGORY_LIST),
                        createAreaListener(), createErrorListener(), params));
    }
    
    private Response.Listener<JSONObject> createAreaListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                try {
                    JSONObject jsonNode = jsonObject.getJSONObject("response");
                    // Only succ 1 adds tiles, parsing the whole response as an Area array. Other
                    // succ values and parse errors are dropped silently, leaving the grid
                    // unchanged.
                    if (jsonNode.getInt("succ") == 1) {
                        String json = jsonObject.toString();
                        List<Area> list = JsonHelper.toList(json, Area[].class);
                        areaList.addAll(list);
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {

                }

            }
        };
    }
    
    /**
     * On success, opens OfficeDetailsActivity with the parsed firms, the box text and the current
     * tag. A succ of 2 shows a network toast, and anything else shows the server's "err"
     * text.
     */
    private Response.Listener<JSONObject> createOfficeListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Dismissing first means the dialog closes whatever the outcome, including
                // exceptions swallowed by the catch below.
                handler.sendEmptyMessage(0);
                try {
                    JSONObject jsonNode = jsonObject.getJSONObject("response");
                    if (jsonNode.getInt("succ") == 1) {
                        String json = jsonObject.toString();

                      // The "list" extra is cast to Serializable. If getItems() returns a list
                      // that is not Serializable, the cast throws ClassCastException, the catch
                      // swallows it, and no screen opens.
                      OfficeArrayBean offices = (OfficeArrayBean)JsonHelper.toObject(json, OfficeArrayBean.class);
                      Intent itemIntent = new Intent(context,
                              OfficeDetailsActivity.class);
                      itemIntent.putExtra("content", searchEdit.getText().toString());
                      itemIntent.putExtra("list", (Serializable) offices.getItems());
                      itemIntent.putExtra("tag", serviceTag);
                      context.startActivity(itemIntent);
                        
                    } else if (jsonNode.getInt("succ") == 2) {
                        ToastUtil.show(context, "请检查网络",
                                R.drawable.toast_failure, Toast.LENGTH_SHORT);
                        return;
                    } else {
                        ToastUtil.show(context, jsonNode.getString("err"),
                                R.drawable.toast_failure, Toast.LENGTH_SHORT);
                    }

                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Shared by all four requests. It dismisses the dialog and shows a network toast, and leaves
     * the lists and tile selection as they were.
     */
    private ErrorListener createErrorListener() {
            return new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    handler.sendEmptyMessage(0);
                    ToastUtil.show(ServiceSearchActivity.this, "请检查网络",
                            R.drawable.toast_failure, Toast.LENGTH_SHORT);
                }
            };
        }   
    
    /**
     * Replaces rebateList with the parsed response. The loop breaks after its first pass, so
     * ExportRebateActivity opens once, with the results and the keyword, when the first bean has
     * detail entries. An empty result opens nothing and shows no message.
     */
    private Response.Listener<JSONObject> createGoodsListener(final String keyword) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                handler.sendEmptyMessage(0);
                try {
                    JSONObject jsonNode = jsonObject.getJSONObject("response");
                    if (jsonNode.getInt("succ") == 1) {
                        String json = jsonObject.toString();

                    
                        // A new list replaces the previous results. A failed or non-success
                        // response keeps the old rebateList.
                        rebateList = JsonHelper.toList(json, ExportRebateDetailBean[].class);
                        
                        // Only the first bean's msData decides. If it has three entries, one
                        // ExportRebateActivity opens. If it is null or empty, nothing opens, even
                        // when later beans carry data.
                        if(rebateList.size() > 0){
                            ExportRebateDetailBean rebate = rebateList.get(0);

                             if(rebate !=null && rebate.getMsData() !=null && rebate.getMsData().size() >0){
                                 
                                 for (int i = 0; i < rebate.getMsData().size(); i++) {
                                     Intent itemIntent = new Intent(context,
                                             ExportRebateActivity.class);
                                     itemIntent.putExtra("content", keyword);
                                     itemIntent.putExtra("list", (Serializable) rebateList);
                                     startActivity(itemIntent);
                                     break;
                                }
                             }
                             
                        }

                        
                        
                    } else if (jsonNode.getInt("succ") == 2) {
                        ToastUtil.show(context, "请检查网络",
                                R.drawable.toast_failure, Toast.LENGTH_SHORT);
                        return;
                    } else {
                        ToastUtil.show(context, jsonNode.getString("err"),
                                R.drawable.toast_failure, Toast.LENGTH_SHORT);
                    }

                } catch (Exception e) {
                }
            }
        };
    }
    
    /**
     * Same pattern as createGoodsListener() for credit: CreditQueryDetailActivity opens with the
     * results and the keyword when the first bean has detail entries, and an empty result shows
     * nothing.
     */
    private Response.Listener<JSONObject> createCreditListener(final String keyword) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                handler.sendEmptyMessage(0);
                try {
                    JSONObject jsonNode = jsonObject.getJSONObject("response");
                    if (jsonNode.getInt("succ") == 1) {
                        String json = jsonObject.toString();

                    
                        // As with rebates, a successful response replaces creditList, and other
                        // outcomes keep the old one.
                        creditList = JsonHelper.toList(json, CreditQueyDetailBean[].class);
                        
                        if(creditList.size() > 0){
                            
                            CreditQueyDetailBean credit = creditList.get(0);

                             // The whole creditList is passed as the "list" extra, with the
                             // keyword as "content", even though only the first bean is checked.
                             if(credit !=null && credit.getMsData() !=null && credit.getMsData().size() >0){
                                 
                                
                                     Intent itemIntent = new Intent(context,
                                             CreditQueryDetailActivity.class);
                                     itemIntent.putExtra("content", keyword);
                                     itemIntent.putExtra("list", (Serializable) creditList);
                                     startActivity(itemIntent);

                                
                             }
                             
                        }

                        
                        
                    } else if (jsonNode.getInt("succ") == 2) {
                        ToastUtil.show(context, "请检查网络",
                                R.drawable.toast_failure, Toast.LENGTH_SHORT);
                        return;
                    } else {
                        ToastUtil.show(context, jsonNode.getString("err"),
                                R.drawable.toast_failure, Toast.LENGTH_SHORT);
                    }

                } catch (Exception e) {
                }
            }
        };
    } 
    
    
    
    /**
     * The layout must be set before initViews() looks up its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_search);
        initViews();
        
        
    }
    
}
