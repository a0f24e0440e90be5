/*
 * Base screen for a titled list with pull-to-refresh. Its initView finds the title bar,
 * RecyclerView and SwipeRefreshLayout, gets the adapter from createAdapter, and wires both
 * swipe-refresh and load-more to requestData. Its initData issues the first request. refreshState
 * and currentPage are the shared contract with requestData: a refresh resets the page to 1, but
 * load-more leaves currentPage as it is, so the subclass must advance it. initTitle and
 * initRecyclerView run before initAdapter, which needs recyclerView and refreshLayout.
 */
package com.renbedex.app.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldatra.xqtool.utils.Constants;
import com.renbedex.app.R;

public abstract class BaseRecyclerActivity<VB extends ViewBinding> extends BaseActivty<VB> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * STATE_REFRESH for the first load and for a swipe, STATE_LOADMORE when the adapter asks for
     * the next page. requestData can read it to decide between replacing the list and appending to
     * it.
     */
    public int refreshState = Constants.RefreshState.STATE_REFRESH;

    public ProgressDialog dialog;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout refreshLayout;
    public BaseQuickAdapter mAdapter;
    /**
     * Starts at 1 and is set back to 1 on each swipe refresh; nothing in this class increases it.
     */
    public int currentPage = 1;

    private TextView titleContent;

    public ImageView titleLeft;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();
        initRecyclerView();
        initAdapter();
    }


    @Override
    protected void initData() {
        requestData();
    }

    /**
     * Text shown in the title bar.
     */
    protected abstract String getContent();

    public abstract BaseQuickAdapter createAdapter();

    /**
     * The layout must contain views with ids titleContent and titleLeft; otherwise the lookups
     * return null and the next call throws.
     */
    public void initTitle() {
        titleContent = findViewById(R.id.titleContent);
        titleLeft = findViewById(R.id.titleLeft);
        titleContent.setText(getContent());
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager( layoutManager);
    }

    public void initAdapter() {
        mAdapter = createAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation();
        mAdapter.setOnItemChildClickListener(this);
        refreshLayout.setColorSchemeResources(R.color.purple_500, R.color.purple_500);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The spinner stays visible until something calls setRefreshing(false).
                refreshLayout.setRefreshing(true);
                currentPage = 1;
                refreshState = Constants.RefreshState.STATE_REFRESH;
                requestData();
            }
        });


        // Bound to recyclerView, so the adapter watches that list's scrolling to decide when to
        // request the next page.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                refreshState = Constants.RefreshState.STATE_LOADMORE;
                requestData();
            }
        }, recyclerView);
    }

    /**
     * Empty by default, so child clicks are ignored unless a subclass overrides this.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    protected abstract void requestData();

    protected abstract int setLayoutId();
}
