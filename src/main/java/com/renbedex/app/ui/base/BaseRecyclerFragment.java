/*
 * Fragment counterpart of the list base screen. It inflates the layout from setLayoutId, then in
 * onActivityCreated sets up the layout manager, the adapter from createAdapter and the refresh and
 * load-more listeners, and requests the first page. The refreshState and currentPage contract
 * matches the activity: a swipe resets to page 1 in refresh mode, while load-more only switches
 * the mode. It also offers toast helpers and a loading dialog.
 */
package com.renbedex.app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldatra.xqtool.utils.Constants;
import com.veldatra.xqtool.utils.LoadingDialog;
import com.renbedex.app.R;

public abstract class BaseRecyclerFragment extends Fragment implements BaseQuickAdapter.OnItemChildClickListener {
    public int refreshState = Constants.RefreshState.STATE_REFRESH;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout refreshLayout;
    public BaseQuickAdapter mAdapter;
    public int currentPage = 1;
    public View view;
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout_ attributes are not resolved
        // against the container.
        view = View.inflate(getActivity(), setLayoutId(), null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // recyclerView and refreshLayout are not looked up in this class. Both must already be
        // assigned when this runs, because both are used without a null check.
        initView();
        requestData();
    }


    protected abstract void requestData();

    public abstract BaseQuickAdapter createAdapter();

    public abstract int setLayoutId();

    public void initView(){
        initRecyclerView();
        initAdapter();
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Same wiring as the activity, plus a preload distance, and the adapter is attached to the
     * list only at the end.
     */
    public void initAdapter() {

        mAdapter = createAdapter();
        mAdapter.openLoadAnimation();
        mAdapter.setOnItemChildClickListener(this);
        // Requests the next page when the list is two items from its end, rather than only at the
        // last item.
        mAdapter.setPreLoadNumber(2);
        refreshLayout.setColorSchemeResources(R.color.purple_500, R.color.purple_500);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refreshLayout.setRefreshing(true);
                currentPage = 1;
                refreshState = Constants.RefreshState.STATE_REFRESH;
                requestData();
            }
        });


        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                refreshState = Constants.RefreshState.STATE_LOADMORE;
                requestData();
            }
        }, recyclerView);

        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Abstract here, unlike the activity, so every subclass must handle child clicks.
     */
    @Override
    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * 显示Toast通知
     */
    protected void showMsg(CharSequence text) {
        ToastUtils.showShort(text);
    }

    /**
     * 显示Toast通知
     */
    protected void showLongMsg(CharSequence text) {
        ToastUtils.showLong(text);
    }

    /**
     * Creates and shows a new dialog on each call. dismissLoading closes the one created last and
     * does nothing if none was shown.
     */
    protected void showLoading() {
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
    }

    protected void dismissLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }
}
