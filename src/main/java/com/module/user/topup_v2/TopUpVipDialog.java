/*
 * Shows a full-width, cancelable VIP purchase dialog with two horizontal lists: a carousel of six
 * privileges, one per page, and a row of VIP packages loaded through TopUpVM2. The carousel opens
 * at a page chosen from type. When the package list arrives, the dialog selects the package with
 * the highest price per day, hides the loading view and wires the buy button to viewModel.pay with
 * the selected package, source and type. Pay results are passed to TopupResultHandler. setType
 * must be called before the view is created, because onViewCreated reads type, while source is
 * read only when buy is tapped.
 */
package com.module.user.topup_v2;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.sollelix.android.common.adapter.RecyclerViewHolder;
import com.sollelix.android.common.helper.app.AppContextHelper;
import com.sollelix.android.common.utils.CollectionUtils;
import com.sollelix.android.common.utils.DensityUtils;
import com.sollelix.android.common.view.gridviewpager2.GridPagerAdapter;
import com.sollelix.android.common.view.gridviewpager2.GridPagerSnapHelper;
import com.sollelix.android.common.view.recycleviewindicator.CirclePageIndicator;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.delegate.BaseDialogFragment;
import com.module.user.AppResources;
import com.module.user.topup.TopupResultHandler;
import com.module.user.topup.entity.ChannelPackageBean;
import com.module.user.topup.entity.TopupItemList;
import com.module.user.topup.utils.PriceUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TopUpVipDialog extends BaseDialogFragment {
    /**
     * Built directly in onViewCreated from the Application; it loads the package list, holds the
     * pay helper and performs the payment.
     */
    TopUpVM2 viewModel;
    /**
     * Passed unchanged to viewModel.pay, and stays empty unless setSource is called.
     */
    String source = "";
    /**
     * Chooses the privilege page shown first through the switch in onViewCreated and is also
     * passed to viewModel.pay; 0 falls to the default first page.
     */
    int type = 0;

    /**
     * Returns this so the setters can be chained before the dialog is shown.
     */
    public final TopUpVipDialog setSource(String source) {
        this.source = source;
        return this;
    }

    public final TopUpVipDialog setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public final int getLayoutId() {
        return AppResources.LayoutIds.dialog_topup_vip;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested before the super call, since Android refuses feature
        // requests once window content has been added; the transparent background lets the
        // layout's own shape show through.
        if (getDialog() != null) {
            Window w = getDialog().getWindow();
            if (w != null) {
                w.requestFeature(Window.FEATURE_NO_TITLE);
                w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        // The size is applied after super.onStart, when the dialog window exists, so that the full
        // width and wrapped height take effect.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            Window w = getDialog().getWindow();
            if (w != null) {
                WindowManager.LayoutParams lp = w.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                w.setAttributes(lp);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs the callback after the framework dismissal, whatever caused it: the close button,
        // back press or a tap outside.
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            dismissCallback.run();
        }
    }

    /**
     * Optional; when it is null, dismissal does nothing extra.
     */
    private Runnable dismissCallback;

    public final TopUpVipDialog setDismissCallback(Runnable callback) {
        dismissCallback = callback;
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<TabItem> items = Arrays.asList(
                new TabItem(AppResources.DrawableIds.ic_vip_privilege_1, AppResources.StringIds.vip_privilege_title_1),
                new TabItem(AppResources.DrawableIds.ic_vip_privilege_2, AppResources.StringIds.vip_privilege_title_2),
                new TabItem(AppResources.DrawableIds.ic_vip_privilege_3, AppResources.StringIds.vip_privilege_title_3),
                new TabItem(AppResources.DrawableIds.ic_vip_privilege_4, AppResources.StringIds.vip_privilege_title_4),
                new TabItem(AppResources.DrawableIds.ic_vip_privilege_5, AppResources.StringIds.vip_privilege_title_5),
                new TabItem(AppResources.DrawableIds.ic_vip_privilege_6, AppResources.StringIds.vip_privilege_title_6)
        );
        // Privilege page shown first for the given type
        int selectedPage;
        // Maps type to a zero-based index into the six privileges. For example, type 13 opens page
        // 1 (the second privilege) and type 24 opens page 5 (the last). Type 7 and any unlisted
        // value start on page 0.
        switch(type) {
            case 2:
            case 13:
                selectedPage = 1;
                break;
            case 1:
            case 12:
                selectedPage = 2;
                break;
            case 23:
                selectedPage = 3;
                break;
            case 24:
                selectedPage = 5;
                break;
            case 7:
                selectedPage = 0;
                break;
            case 21:
                selectedPage = 4;
                break;
            default:
                selectedPage = 0;
                break;
        }
        assert getView() != null;
        RecyclerView recyclerView = getView().findViewById(AppResources.ViewIds.rv_vip_privileges);
        CirclePageIndicator indicator = getView().findViewById(AppResources.ViewIds.indicator_vip_privileges);
        GridPagerSnapHelper pagerSnapHelper = new GridPagerSnapHelper();
        // One row and one column make each page a single privilege, so snapping moves one card at
        // a time.
        pagerSnapHelper.setRow(1).setColumn(1);
        pagerSnapHelper.attach(recyclerView);
        // Gives each privilege card a fixed width of 180 dp, applied in onHolderCreated over
        // whatever width the item layout declares.
        final int itemWidth = DensityUtils.dp2px(getContext(), 180.0F);
        GridPagerAdapter<TabItem> adapter = new GridPagerAdapter<TabItem>(getContext(), 1, 1, selectedPage) {
            @Override
            public void bindItem(RecyclerViewHolder holder, TabItem item, int position) {
                holder.setImageResource(AppResources.ViewIds.iv_privilege_icon, item.iconRes);
                ((TextView) holder.getView(AppResources.ViewIds.tv_privilege_name)).setText(item.labelRes);
            }

            @Override
            public int getItemLayoutId(TabItem item) {
                return AppResources.LayoutIds.item_topup_vip_privilege;
            }

            @Override
            public void onPageChanged(int currentPage) {
                // Divides the reported position by the page size to get a page, so the indicator,
                // which is set to a page size of 1 below, stays in step with the snapped card.
                currentPage /= getPageSize();
                indicator.setCurrentPage(currentPage);
            }

            @Override
            public void onHolderCreated(RecyclerView.ViewHolder holder, RecyclerViewHolder helper) {
                super.onHolderCreated(holder, helper);
                ViewGroup.LayoutParams params = helper.getItemView().getLayoutParams();
                params.width = itemWidth;
                helper.getItemView().setLayoutParams(params);
            }

        };
        // Span count 1 with horizontal orientation gives a single row; vertical scrolling is
        // turned off so the list only scrolls sideways.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Avoid blinking in item after onBind
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Must be set before setAdapter, because RecyclerView throws once the adapter has
        // registered observers.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);

        // The indicator counts one item per page to match the snap helper and starts on the same
        // page the adapter was told to select.
        indicator.setPageSize(1);
        indicator.setRecyclerView(recyclerView);
        indicator.setCurrentPage(selectedPage);

        Application app = AppContextHelper.getApplication();
        assert app != null;
        viewModel = new TopUpVM2(app);

        // The host activity must be a BaseActivity, or this cast fails.
        viewModel.setPayHelper(new com.module.user.topup.googlepay.GooglePayHelper((BaseActivity) getActivity()));

        // Loading starts before the observer is attached; LiveData delivers the latest value to a
        // newly active observer, so a fast result is not lost.
        viewModel.loadTopupItems();

        viewModel.getTopupItems().observe(this, new Observer<TopupItemList>() {
            @Override
            public void onChanged(final TopupItemList topupItemList) {
                List<TopupItemList.TopupVipBean> list = topupItemList.vip_items;

                // Find the package with the highest price per day
                double maxRate = 0.0;
                // Starts at 0, so the first package is selected when no package qualifies or every
                // rate is 0.
                int maxRateIndex = 0;
                for (int i = 0; i < list.size(); i++) {
                    TopupItemList.TopupVipBean vipItem = list.get(i);
                    // Forever packages (negative days) and packages without a channel package have
                    // no per-day price, so they are skipped.
                    if (vipItem.vip_days < 0 || !CollectionUtils.isNotEmpty(vipItem.channel_packages)) {
                        continue;
                    }
                    ChannelPackageBean pkg = vipItem.channel_packages.get(0);
                    // Uses the first channel package and prefers its discounted price when it is
                    // positive. For example, 59.99 over 90 days is about 0.67 per day and 29.99
                    // over 30 days is about 1.0, so the 30-day package wins. The strict comparison
                    // keeps the earlier index on ties.
                    double rate = (pkg.discounted_price > 0? pkg.discounted_price : pkg.price) / vipItem.vip_days;
                    if (rate > maxRate) {
                        maxRate = rate;
                        maxRateIndex = i;
                    }
                }

                assert getView() != null;
                final RecyclerView recyclerView = getView().findViewById(AppResources.ViewIds.rv_vip_packages);

                getView().findViewById(AppResources.ViewIds.view_loading).setVisibility(View.GONE);

                // Three package cards fit across a 320 dp band, each taking roughly a third of it.
                final int itemWidth = DensityUtils.dp2px(getContext(), 320.0F) / 3;

                final int bestRateIndex = maxRateIndex;
                // bestRateIndex is passed to the adapter as its initial selection, and bindItem
                // compares it with each position.
                final GridPagerAdapter<TopupItemList.TopupVipBean> adapter = new GridPagerAdapter<TopupItemList.TopupVipBean>(getContext(), 1, 1, bestRateIndex) {
                    @Override
                    public void bindItem(RecyclerViewHolder holder, @Nullable TopupItemList.TopupVipBean item, int position) {
                        // A package without channel packages has no price to show, as in the rate loop.
                        if(item != null && CollectionUtils.isNotEmpty(item.channel_packages)) {
                            ChannelPackageBean pkg = item.channel_packages.get(0);

                            String label, subLabel;
                            // Negative days mark a forever package. A multiple of 30 days is shown
                            // in months and anything else in days, so 90 days shows 3 with the
                            // months unit and 7 days shows 7 with the days unit.
                            boolean isForeverVip = item.vip_days < 0;
                            boolean showInMonth = item.vip_days % 30 == 0;
                            if(isForeverVip) {
                                label = holder.getItemView().getResources().getString(AppResources.StringIds.vip_forever);
                                holder.setText(AppResources.ViewIds.tv_vip_duration, label);
                                // INVISIBLE rather than GONE keeps the space the unit text takes
                                // up.
                                holder.getView(AppResources.ViewIds.tv_vip_duration_unit).setVisibility(View.INVISIBLE);
                            } else {
                                // Made visible again because a recycled holder may have hidden it
                                // while showing a forever package.
                                holder.setVisible(AppResources.ViewIds.tv_vip_duration_unit, true);
                                if(showInMonth) {
                                    label = item.vip_days / 30 + "";
                                    subLabel = TopUpVipDialog.this.getResString(AppResources.StringIds.vip_unit_months);
                                    holder.setText(AppResources.ViewIds.tv_vip_duration, label);
                                    holder.setText(AppResources.ViewIds.tv_vip_duration_unit, subLabel);
                                } else {
                                    label = item.vip_days + "";
                                    subLabel = TopUpVipDialog.this.getResString(AppResources.StringIds.vip_unit_days);
                                    holder.setText(AppResources.ViewIds.tv_vip_duration, label);
                                    holder.setText(AppResources.ViewIds.tv_vip_duration_unit, subLabel);
                                }
                            }

                            if(isForeverVip) {
                                label = TopUpVipDialog.this.getResString(AppResources.StringIds.vip_forever_price_desc);
                            } else if(showInMonth) {
                                // The monthly price is the per-day price times 30, formatted to
                                // one decimal in Locale.US so the separator is always a dot: 59.99
                                // over 90 days gives 19.996, shown as 20.0.
                                String unitPrice = String.format(
                                        Locale.US,
                                        "%.1f",
                                        30 * ((pkg.discounted_price > 0? pkg.discounted_price : pkg.price) / item.vip_days));
                                // A missing currency becomes an empty string, so the format still
                                // receives both arguments.
                                label = String.format(getResources().getString(AppResources.StringIds.vip_price_per_month_format),
                                        !TextUtils.isEmpty(pkg.currency)? pkg.currency : "",
                                        unitPrice);
                            } else {
                                // Per-day price: for example, 4.99 over 7 days gives 0.713, shown
                                // as 0.7.
                                String unitPrice = String.format(
                                        Locale.US,
                                        "%.1f",
                                        (pkg.discounted_price > 0? pkg.discounted_price : pkg.price) / item.vip_days);
                                label = String.format(getResources().getString(AppResources.StringIds.vip_price_per_day_format),
                                        !TextUtils.isEmpty(pkg.currency)? pkg.currency : "",
                                        unitPrice);
                            }

                            holder.setText(AppResources.ViewIds.tv_vip_unit_price, label);

                            // The total price uses the same rule as the unit price: the discounted
                            // price if it is positive, otherwise the list price.
                            subLabel = PriceUtils.formatPrice(pkg.currency, pkg.discounted_price > 0? pkg.discounted_price : pkg.price);
                            holder.setText(AppResources.ViewIds.tv_vip_price, subLabel);

                            // Compares the adapter's selectedPosition with this holder's position
                            // to decide the highlighted card.
                            final boolean isSel = selectedPosition == position;

                            holder.getItemView().setSelected(isSel);
                            holder.getView(AppResources.ViewIds.tv_vip_price).setSelected(isSel);

                            // Both branches set the scale because holders are recycled; without
                            // the reset, a card that was once selected would stay enlarged.
                            if(isSel) {
                                holder.getItemView().setScaleX(1.05f);
                                holder.getItemView().setScaleY(1.05f);
                            } else {
                                holder.getItemView().setScaleX(1.0f);
                                holder.getItemView().setScaleY(1.0f);
                            }
                        }
                    }

                    @Override
                    public int getItemLayoutId(TopupItemList.TopupVipBean item) {
                        return AppResources.LayoutIds.item_topup_vip_package;
                    }

                    @Override
                    public void onHolderCreated(RecyclerView.ViewHolder holder, RecyclerViewHolder helper) {
                        super.onHolderCreated(holder, helper);
                        ViewGroup.LayoutParams params = helper.getItemView().getLayoutParams();
                        params.width = itemWidth;
                        helper.getItemView().setLayoutParams(params);
                    }
                };

                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                recyclerView.setAdapter(adapter);

                // The scroll is stored as pending and applied on the next layout, which follows
                // setItems filling the list.
                recyclerView.scrollToPosition(bestRateIndex);

                adapter.setItems(list);

                // Payment is wired only when the dialog is hosted by a BaseActivity and the view
                // still exists; otherwise the buy button gets no listener.
                if(getContext() instanceof BaseActivity && getView() != null) {
                    final BaseActivity activity = (BaseActivity) getActivity();

                    viewModel.getPayResult().observe(TopUpVipDialog.this, new Observer<Integer>() {
                        @Override
                        public void onChanged(Integer event) {
                            // Each pay result event goes to TopupResultHandler together with the
                            // host activity.
                            TopupResultHandler.handlePayResult(activity, event);
                        }
                    });

                    getView().findViewById(AppResources.ViewIds.btn_buy).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the selection at click time, so it reflects the package
                            // currently selected in the adapter; null is passed as the second pay
                            // argument.
                            TopupItemList.TopupVipBean selected = adapter.getSelectedItem();
                            viewModel.pay(activity, null, selected, source, type);
                        }
                    });

                }
            }
        });

        // Closing goes through dismiss, which triggers onDismiss and with it the dismiss callback.
        if(getView() != null) {
            getView().findViewById(AppResources.ViewIds.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Pairs a drawable id with a string id for one privilege card; bindItem sets the icon and the
     * label text from them.
     */
    static final class TabItem {
        public TabItem(int iconRes, int labelRes) {
            this.iconRes = iconRes;
            this.labelRes = labelRes;
        }

        int iconRes;
        int labelRes;
    }
}
