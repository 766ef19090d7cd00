package com.module.user.topup.entity;

import com.sollelix.android.protocols.base.BaseEntity;

import java.util.List;

/**
 * The top-up lists: coin and VIP packages, the marquee lines and the user's coins.
 */
public class TopupItemList implements BaseEntity {
    public List<TopupCoinBean> coin_items;
    public List<TopupVipBean> vip_items;
    public List<String> marquee;
    public int available_coin;

    /** A package and its price in each pay channel. */
    public static class TopupBean implements BaseEntity {
        public int id;
        public List<ChannelPackageBean> channel_packages;
    }

    public static class TopupCoinBean extends TopupBean {
        public int coins;
    }

    /** vip_days below zero means forever. */
    public static class TopupVipBean extends TopupBean {
        public int vip_days;
    }
}
