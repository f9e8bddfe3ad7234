/*
 * initViews sets the title, shows the right-hand title button and routes its clicks through
 * onClick to the inherited onTitleRightClick. It also fills three in-memory lists of type beans
 * with 5, 10 and 8 entries, whose type codes are "1", "2" and "3" respectively. Every entry in a
 * list has the same name and type. onCreate must set the layout before initViews looks up the
 * views.
 */
package com.sellaza.satapp.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.sellaza.satapp.OnItemSelectListener;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.LawsAndRegulationsTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 法规高级搜索
 */
public class LawsAndRegulationsSelectActivity extends BaseActivity
        implements OnClickListener, OnItemSelectListener {

    private TextView titleView;

    private TextView rightButton;

    private List<LawsAndRegulationsTypeBean> generalRules = new ArrayList<LawsAndRegulationsTypeBean>();

    private List<LawsAndRegulationsTypeBean> vatRules = new ArrayList<LawsAndRegulationsTypeBean>();

    private List<LawsAndRegulationsTypeBean> lawRules = new ArrayList<LawsAndRegulationsTypeBean>();

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        rightButton = (TextView) findViewById(R.id.right_button);
        rightButton.setVisibility(View.VISIBLE);
        titleView.setText("高级");
        rightButton.setOnClickListener(this);

        // Each iteration creates a new bean, so a list holds distinct objects with equal field
        // values rather than one object added several times.
        for (int i = 0; i < 5; i++) {
            LawsAndRegulationsTypeBean bean = new LawsAndRegulationsTypeBean();
            bean.setName("总局法规");
            bean.setType("1");
            generalRules.add(bean);
        }
        for (int i = 0; i < 10; i++) {
            LawsAndRegulationsTypeBean bean = new LawsAndRegulationsTypeBean();
            bean.setName("增值税");
            bean.setType("2");
            vatRules.add(bean);
        }

        for (int i = 0; i < 8; i++) {
            LawsAndRegulationsTypeBean bean = new LawsAndRegulationsTypeBean();
            bean.setName("法律");
            bean.setType("3");
            lawRules.add(bean);
        }

    }

    @Override
    public void onItemSelect(View view, String type, int level, int position) {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lar_select);

        initViews();
    }

    /**
     * Only rightButton registers this activity as its listener, so any click reaching here is
     * treated as the right-button action without checking the view id.
     */
    @Override
    public void onClick(View v) {
        onTitleRightClick();
    }

}
