/*
 * Edits one tag anchor on an image, made of brand (type 1), goods name (type 2) and price (type 3)
 * tags, and returns it to the caller in the result Intent together with an "is_new" flag. If the
 * Intent carries an "anchor", that object is edited in place. Otherwise a new anchor is built at
 * the given x/y, or at a random position, when the user confirms. Brand and goods name are picked
 * through SearchTagActivity (request codes 1 and 2), while price is typed directly. Importing a
 * goods item through SearchGoodsTagActivity (request code 4) builds or updates the anchor and
 * finishes at once. Three helpers keep the anchor's tag list in step with the fields in edit mode.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.community.DiaryAnchor;
import com.zalmetra.mobileshop.protocol.net.community.DiaryTag;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.Random;

public class GenTagActivity extends BaseActivity implements View.OnClickListener {

    private ImageView brandClearButton;
    private ImageView goodsNameClearButton;
    private ImageView priceClearButton;
    private View brandRow;
    private View goodsNameRow;
    private View priceRow;
    private TextView brandText;
    private TextView goodsNameText;
    private TextView priceText;

    private Button importButton, confirmButton, cancelButton;

    /**
     * Fixed in onCreate: true when no anchor came in, and then the anchor field stays null and the
     * edits live only in the text views until confirm.
     */
    private boolean isNewAnchor;
    private DiaryAnchor anchor;
    /**
     * Position given to a newly built anchor; ignored when an existing anchor is edited.
     */
    private int anchorX, anchorY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fade animation on entry, matched by the same pair in finish().
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

        setContentView(R.layout.activity_gen_image_tag);

        importButton = (Button) findViewById(R.id.gen_tag_import);
        importButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.ok);
        confirmButton.setOnClickListener(this);

        brandRow = findViewById(R.id.gen_tag_brand);
        brandRow.setOnClickListener(this);
        goodsNameRow = findViewById(R.id.gen_tag_goods_name);
        goodsNameRow.setOnClickListener(this);
        priceRow = findViewById(R.id.gen_tag_price);
        priceRow.setOnClickListener(this);

        // 输入值监听器，控制清除按钮的显示
        brandText = (TextView) findViewById(R.id.gen_tag_tv_brand);
        // Each watcher shows its clear button only while the field has text; the buttons are
        // looked up further down, before fillTagViews triggers the first setText.
        brandText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                brandClearButton.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        goodsNameText = (TextView) findViewById(R.id.gen_tag_tv_goods_name);
        goodsNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                goodsNameClearButton.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        priceText = (TextView) findViewById(R.id.gen_tag_tv_price);
        priceText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // In edit mode the price is written into the anchor on every change, while brand
                // and goods name reach the anchor through onActivityResult or confirm.
                if (anchor != null) {
                    setPriceTag(editable.toString());
                }
                priceClearButton.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });

        brandClearButton = (ImageView) findViewById(R.id.gen_tag_brand_clear);
        brandClearButton.setOnClickListener(this);
        goodsNameClearButton = (ImageView) findViewById(R.id.gen_tag_goods_name_clear);
        goodsNameClearButton.setOnClickListener(this);
        priceClearButton = (ImageView) findViewById(R.id.gen_tag_price_clear);
        priceClearButton.setOnClickListener(this);

        // A null extra means a new anchor; a non-null one is changed in place and returned under
        // the same "anchor" key.
        anchor = getIntent().getParcelableExtra("anchor");
        isNewAnchor = (anchor == null);

        // Defaults lie in 0..99 and are used only when the "x"/"y" extras are missing; both
        // nextInt calls run either way.
        Random random = new Random();
        anchorX = getIntent().getIntExtra("x", random.nextInt(100));
        anchorY = getIntent().getIntExtra("y", random.nextInt(100));

        // Must come after the clear buttons are found, because setText here fires the watchers
        // that change their visibility.
        fillTagViews();
    }

    private void fillTagViews() {
        if (anchor != null) {
            // A later tag of the same type overwrites the text set by an earlier one; tags of
            // other types are ignored.
            for (DiaryTag tag : anchor.tags) {
                if (tag.type == 2) {
                    goodsNameText.setText(tag.name);
                } else if (tag.type == 1) {
                    brandText.setText(tag.name);
                } else if (tag.type == 3) {
                    priceText.setText(tag.name);
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request codes 4, 1 and 2 are matched in onActivityResult; the "type" extra tells
            // SearchTagActivity whether a brand (1) or goods name (2) is wanted.
            case R.id.gen_tag_import:
                startActivityForResult(new Intent(this, SearchGoodsTagActivity.class), 4);
                break;
            case R.id.gen_tag_brand: {
                Intent intent = new Intent(this, SearchTagActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.gen_tag_brand_clear:
                // Clearing only changes the view; in edit mode the brand tag is removed from the
                // anchor at confirm, while clearing the price removes its tag at once through the
                // price watcher.
                brandText.setText("");
                break;
            case R.id.gen_tag_goods_name: {
                Intent intent = new Intent(this, SearchTagActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 2);
                break;
            }
            case R.id.gen_tag_goods_name_clear:
                goodsNameText.setText("");
                break;
            case R.id.gen_tag_price_clear:
                priceText.setText("");
                break;
            case R.id.cancel:
                finish();
                break;
            // Last case in the switch, so no break is needed.
            case R.id.ok: {
                confirm();
            }
        }
    }

    private void confirm() {
        Intent result = new Intent();
        // A new anchor needs at least one non-empty field; its tags are added in the order brand,
        // goods name, price, and empty fields are skipped.
        if (isNewAnchor) {
            String brand = brandText.getText().toString();
            String goodsName = goodsNameText.getText().toString();
            String price = priceText.getText().toString();
            if (TextUtils.isEmpty(brand) && TextUtils.isEmpty(goodsName)
                    && TextUtils.isEmpty(price)) {
                UiUtil.showToast(this, "请至少填写一项信息");
                return;
            }

            ArrayList<DiaryTag> tags = new ArrayList<>();
            if (!TextUtils.isEmpty(brand)) {
                DiaryTag tag = new DiaryTag();
                tag.name = brand;
                tag.type = 1;//品牌
                tags.add(tag);
            }
            if (!TextUtils.isEmpty(goodsName)) {
                DiaryTag tag = new DiaryTag();
                tag.name = goodsName;
                tag.type = 2;//品名
                tags.add(tag);
            }
            if (!TextUtils.isEmpty(price)) {
                DiaryTag tag = new DiaryTag();
                tag.name = price;
                tag.type = 3;//价格
                tags.add(tag);
            }

            // This local variable shadows the anchor field, which stays null for a new anchor.
            DiaryAnchor anchor = new DiaryAnchor();
            anchor.tags = tags;
            anchor.x = anchorX;
            anchor.y = anchorY;
            result.putExtra("anchor", anchor);
            result.putExtra("is_new", true);
        } else {
            // Syncs all three fields into the existing anchor; an empty field removes that tag
            // type.
            setBrandTag(brandText.getText().toString());
            setGoodsNameTag(goodsNameText.getText().toString());
            setPriceTag(priceText.getText().toString());

            result.putExtra("anchor", anchor);
            result.putExtra("is_new", false);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored and leave the fields unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1: {
                    //品牌
                    String tag = data.getStringExtra("tag");
                    brandText.setText(tag);
                    if (anchor != null) {
                        setBrandTag(tag);
                    }
                    break;
                }
                case 2: {
                    //品名
                    String goodsName;
                    // Goods names are cut to their first 30 characters; for example, a
                    // 45-character name keeps characters 0 to 29.
                    if (data.getStringExtra("tag").length() > 30) {
                        goodsName = data.getStringExtra("tag").substring(0, 30);
                    } else {
                        goodsName = data.getStringExtra("tag");
                    }
                    goodsNameText.setText(goodsName);
                    if (anchor != null) {
                        setGoodsNameTag(goodsName);
                    }
                    break;
                }
                // An import skips confirm: it sets the result and finishes straight away, and it
                // attaches the whole goods object to the anchor.
                case 4: {
                    SimpleGoods goods = data.getParcelableExtra("goods");
                    if (anchor == null) {
                        // A new anchor built from an import gets only brand and goods-name tags,
                        // taken from the goods item; the price field is not used.
                        ArrayList<DiaryTag> tags = new ArrayList<>();
                        if (!TextUtils.isEmpty(goods.brandName)) {
                            DiaryTag tag = new DiaryTag();
                            tag.name = goods.brandName;
                            tag.type = 1;//品牌
                            tags.add(tag);
                        }
                        if (!TextUtils.isEmpty(goods.goodsName)) {
                            DiaryTag tag = new DiaryTag();
                            if (goods.goodsName.length() > 30) {
                                tag.name = goods.goodsName.substring(0, 30);
                            } else {
                                tag.name = goods.goodsName;
                            }
                            tag.type = 2;//品名
                            tags.add(tag);
                        }
                        DiaryAnchor anchor = new DiaryAnchor();
                        anchor.tags = tags;
                        anchor.x = anchorX;
                        anchor.y = anchorY;
                        anchor.goods = goods;
                        Intent result = new Intent();
                        result.putExtra("anchor", anchor);
                        result.putExtra("is_new", true);
                        setResult(RESULT_OK, result);
                    } else {
                        // In edit mode the anchor's tags are replaced with the goods values, and
                        // an empty brand or price removes that tag.
                        setBrandTag(goods.brandName);
                        setGoodsNameTag(goods.goodsName);
                        setPriceTag(goods.price);
                        anchor.goods = goods;

                        Intent result = new Intent();
                        result.putExtra("anchor", anchor);
                        result.putExtra("is_new", false);
                        setResult(RESULT_OK, result);
                    }
                    finish();
                }
            }
        }
    }

    private void setBrandTag(String brand) {
        if (anchor != null) {
            // Updates the first brand tag found, or removes it when the value is empty, then
            // breaks at once so the loop never continues after the list has changed. If no brand
            // tag is found and the value is non-empty, a new one is appended.
            boolean find = false;
            for (DiaryTag tag : anchor.tags) {
                if (tag.type == 1) {
                    if (TextUtils.isEmpty(brand)) {
                        anchor.tags.remove(tag);
                    } else {
                        tag.name = brand;
                    }
                    find = true;
                    break;
                }
            }
            if (!find && !TextUtils.isEmpty(brand)) {
                DiaryTag tag = new DiaryTag();
                tag.name = brand;
                tag.type = 1;
                anchor.tags.add(tag);
            }
        }
    }

    /**
     * Follows the same find, update or remove, else append steps as setBrandTag, for type 2; it
     * does not truncate the value.
     */
    private void setGoodsNameTag(String goodsName) {
        if (anchor != null) {
            boolean find = false;
            for (DiaryTag tag : anchor.tags) {
                if (tag.type == 2) {
                    if (TextUtils.isEmpty(goodsName)) {
                        anchor.tags.remove(tag);
                    } else {
                        tag.name = goodsName;
                    }
                    find = true;
                    break;
                }
            }
            if (!find && !TextUtils.isEmpty(goodsName)) {
                DiaryTag tag = new DiaryTag();
                tag.name = goodsName;
                tag.type = 2;
                anchor.tags.add(tag);
            }
        }
    }

    /**
     * Follows the same steps for type 3; the price watcher calls it on every keystroke in edit
     * mode, so the anchor always matches the field.
     */
    private void setPriceTag(String price) {
        if (anchor != null) {
            boolean find = false;
            for (DiaryTag tag : anchor.tags) {
                if (tag.type == 3) {
                    if (TextUtils.isEmpty(price)) {
                        anchor.tags.remove(tag);
                    } else {
                        tag.name = price;
                    }
                    find = true;
                    break;
                }
            }
            if (!find && !TextUtils.isEmpty(price)) {
                DiaryTag tag = new DiaryTag();
                tag.name = price;
                tag.type = 3;
                anchor.tags.add(tag);
            }
        }
    }
}
