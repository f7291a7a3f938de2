/*
 * A goods entry for a decoration module, parsed from JSON by the parent constructor. action2
 * additionally holds the JSON "action" string.
 */
package com.zalmetra.mobileshop.module.entity;

import android.annotation.SuppressLint;

import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;

import org.json.JSONObject;

/**
 * Desc: 模块装修中商品的数据结构
 * <br>
 * 继承自商品结构，扩展了一个字段 action2，取自json中的action
 * <br>
 */
@SuppressLint("ParcelCreator")
public class ModuleGoods extends SimpleGoods {
    public String action2;

    public ModuleGoods(JSONObject json) {
        super(json);
        // A null JSON leaves action2 null. A missing key yields an empty string from optString.
        if (json == null) return;
        action2 = json.optString("action");
    }
}
