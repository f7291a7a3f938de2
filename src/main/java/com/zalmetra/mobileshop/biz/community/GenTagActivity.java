/*
 * Lets the user create or edit the tags of one diary anchor: a brand tag (sort 1), a goods-name
 * tag (sort 2) and a price tag (sort 3). onCreate reads an optional "anchor" extra, and a missing
 * one means a new anchor is being built at the "x"/"y" position. Brand and goods name come back
 * from SearchTagActivity under request codes 1 and 2. Importing a product through
 * SearchGoodsTagActivity (code 4) fills the tags from the goods and closes the screen at once.
 * Each exit that carries a result returns RESULT_OK with an "anchor" parcel and an "is_new" flag.
 */
package com.zalmetra.mobileshop.biz.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryAnchor;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryTag;
import com.zalmetra.mobileshop.biz.community.search.SearchGoodsTagActivity;
import com.zalmetra.mobileshop.biz.community.search.SearchTagActivity;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.Random;

public class GenTagActivity extends BaseActivity implements View.OnClickListener {
    private TextView brandText, goodsNameText, priceText;
    private View brandView, goodsNameView, priceView;
    private ImageView goodsNameClearView, brandClearView, priceClearView;
    /**
     * Null while a new anchor is being composed. Otherwise it is the incoming anchor, whose tag
     * list the update methods change in place before it is sent back.
     */
    private DiaryAnchor diaryAnchor;
    /**
     * Fixed once in onCreate and never reassigned, so it tells the OK button which result path to
     * build.
     */
    private boolean isNewAnchor;
    /**
     * Copied into any anchor created here. When the launching intent omits "x" or "y", the value
     * is a random number from 0 to 99.
     */
    private int posX, posY;

    /**
     * 更改标签
     *
     * @param brand 标签
     */
    private void updateBrandTag(String brand) {
        // Does nothing without an existing anchor. It renames the first tag with sort 1, or
        // removes it when the brand is empty.
        if (diaryAnchor != null) {
            boolean modify = false;
            for (DiaryTag tag : diaryAnchor.tags) {
                if (tag.sort == 1) {
                    if (TextUtils.isEmpty(brand)) {
                        // The break right after remove stops the for-each loop from stepping its
                        // iterator over the changed list.
                        diaryAnchor.tags.remove(tag);
                    } else {
                        tag.name = brand;
                    }
                    modify = true;
                    break;
                }
            }
            // A brand is appended only when no sort-1 tag was found. For example, tags [name] plus
            // brand "X" become [name, X], so list order is not guaranteed to be brand first.
            if (!modify && !TextUtils.isEmpty(brand)) {
                DiaryTag newTag = new DiaryTag();
                newTag.name = brand;
                newTag.sort = 1;
                diaryAnchor.tags.add(newTag);
            }
        }

    }

    /**
     * 更改标签
     *
     * @param name 标签
     */
    private void updateGoodsNameTag(String name) {
        // Same pattern as updateBrandTag, applied to the first tag with sort 2. An empty name
        // removes that tag, and a missing one is appended.
        if (diaryAnchor != null) {
            boolean modify = false;
            for (DiaryTag tag : diaryAnchor.tags) {
                if (tag.sort == 2) {
                    if (TextUtils.isEmpty(name)) {
                        diaryAnchor.tags.remove(tag);
                    } else {
                        tag.name = name;
                    }
                    modify = true;
                    break;
                }
            }
            if (!modify && !TextUtils.isEmpty(name)) {
                DiaryTag newTag = new DiaryTag();
                newTag.name = name;
                newTag.sort = 2;
                diaryAnchor.tags.add(newTag);
            }
        }

    }

    /**
     * 更改标签
     *
     * @param price 标签
     */
    private void updatePriceTag(String price) {
        // Same pattern for the price tag (sort 3). It is also driven on every keystroke by the
        // price field's watcher when an anchor exists.
        if (diaryAnchor != null) {
            boolean modify = false;
            for (DiaryTag tag : diaryAnchor.tags) {
                if (tag.sort == 3) {
                    if (TextUtils.isEmpty(price)) {
                        diaryAnchor.tags.remove(tag);
                    } else {
                        tag.name = price;
                    }
                    modify = true;
                    break;
                }
            }
            if (!modify && !TextUtils.isEmpty(price)) {
                DiaryTag newTag = new DiaryTag();
                newTag.name = price;
                newTag.sort = 3;
                diaryAnchor.tags.add(newTag);
            }
        }

    }

    /**
     * Plays the same fade pair that onCreate applies on entry, so closing mirrors opening.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data leave the form and the anchor untouched.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    String brand = data.getStringExtra("tag");
                    // The brand field's watcher only toggles the clear icon, so the anchor's tag
                    // has to be updated explicitly here.
                    brandText.setText(brand);
                    if (diaryAnchor != null) {
                        updateBrandTag(brand);
                    }
                    break;
                case 2:
                    String name;
                    // Names longer than 30 characters are cut to their first 30. A 45-character
                    // pick keeps characters 0 to 29.
                    if (data.getStringExtra("tag").length() > 30) {
                        name = data.getStringExtra("tag").substring(0, 30);
                    } else {
                        name = data.getStringExtra("tag");
                    }
                    goodsNameText.setText(name);
                    if (diaryAnchor != null) {
                        updateGoodsNameTag(name);
                    }
                    break;
                case 4:
                    SimpleGoods goods = data.getParcelableExtra("goods");
                    // A new anchor gets only brand and name tags from the goods, with the name
                    // capped at 30 characters. An existing anchor also gets the price from
                    // finalPrice.
                    if (diaryAnchor == null) {
                        ArrayList<DiaryTag> tags = new ArrayList<>();
                        if (!TextUtils.isEmpty(goods.brandName)) {
                            DiaryTag brandTag = new DiaryTag();
                            brandTag.name = goods.brandName;
                            brandTag.sort = 1;
                            tags.add(brandTag);
                        }

                        if (!TextUtils.isEmpty(goods.goodsName)) {
                            DiaryTag nameTag = new DiaryTag();
                            if (goods.goodsName.length() > 30) {
                                nameTag.name = goods.goodsName.substring(0, 30);
                            } else {
                                nameTag.name = goods.goodsName;
                            }
                            nameTag.sort = 2;
                            tags.add(nameTag);
                        }

                        DiaryAnchor anchor = new DiaryAnchor();
                        anchor.tags = tags;
                        anchor.posX = posX;
                        anchor.posY = posY;
                        // The imported goods object travels inside the anchor, unlike anchors
                        // built from the OK button, which carry no goods.
                        anchor.goods = goods;

                        Intent intent = new Intent();
                        intent.putExtra("anchor", anchor);
                        intent.putExtra("is_new", true);
                        setResult(RESULT_OK, intent);
                    } else {
                        updateBrandTag(goods.brandName);
                        updateGoodsNameTag(goods.goodsName);
                        updatePriceTag(goods.finalPrice);
                        diaryAnchor.goods = goods;
                        Intent intent = new Intent();
                        intent.putExtra("anchor", diaryAnchor);
                        intent.putExtra("is_new", false);
                        setResult(RESULT_OK, intent);
                    }
                    // The import finishes immediately with its result, so the user does not press
                    // OK after importing.
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gen_tag_import) {
            // Request code 4 routes the picked goods to the import branch of onActivityResult.
            startActivityForResult(new Intent(this, SearchGoodsTagActivity.class), 4);
        } else if (id == R.id.cancel) {
            finish();
        } else if (id == R.id.ok) {
            Intent result = new Intent();
            // For a new anchor, tags are built from scratch out of the three fields. For an
            // existing one, the stored tags are edited.
            if (isNewAnchor) {
                String brand = brandText.getText().toString();
                String name = goodsNameText.getText().toString();
                String price = priceText.getText().toString();
                if (TextUtils.isEmpty(brand) && TextUtils.isEmpty(name) && TextUtils.isEmpty(price)) {
                    // The message tells the user to fill in at least one item. Returning keeps the
                    // screen open and sets no result.
                    ViewUtils.showBottomToast(this, "请至少填写一项信息");
                    return;
                }
                // Brand, goods name and price are turned into tags here. The list order puts brand
                // first, then name, then price, for those present.
                ArrayList<DiaryTag> tags = new ArrayList<>();
                if (!TextUtils.isEmpty(brand)) {
                    DiaryTag brandTag = new DiaryTag();
                    brandTag.name = brand;
                    brandTag.sort = 1;
                    tags.add(brandTag);
                }
                if (!TextUtils.isEmpty(name)) {
                    DiaryTag nameTag = new DiaryTag();
                    nameTag.name = name;
                    nameTag.sort = 2;
                    tags.add(nameTag);
                }
                if (!TextUtils.isEmpty(price)) {
                    DiaryTag priceTag = new DiaryTag();
                    priceTag.name = price;
                    priceTag.sort = 3;
                    tags.add(priceTag);
                }

                DiaryAnchor anchor = new DiaryAnchor();
                anchor.tags = tags;
                anchor.posX = posX;
                anchor.posY = posY;

                result.putExtra("anchor", anchor);
                result.putExtra("is_new", true);
            } else {
                // Empty fields remove their tags and filled ones rename or add them. The price tag
                // is usually already current because of the watcher, so this call rewrites the
                // same value.
                updateBrandTag(brandText.getText().toString());
                updateGoodsNameTag(goodsNameText.getText().toString());
                updatePriceTag(priceText.getText().toString());
                result.putExtra("anchor", diaryAnchor);
                result.putExtra("is_new", false);
            }
            // Both paths return RESULT_OK. Only the cancel button closes without setting a result
            // here.
            setResult(RESULT_OK, result);
            finish();
        } else if (id == R.id.gen_tag_brand) {
            Intent intent = new Intent(GenTagActivity.this, SearchTagActivity.class);
            // The "type" extra matches the request code: 1 searches brands, 2 searches goods
            // names.
            intent.putExtra("type", 1);
            startActivityForResult(intent, 1);
        } else if (id == R.id.gen_tag_goods_name) {
            Intent intent = new Intent(GenTagActivity.this, SearchTagActivity.class);
            intent.putExtra("type", 2);
            startActivityForResult(intent, 2);
        } else if (id == R.id.gen_tag_brand_clear) {
            // Clearing empties the field and the watcher hides the icon. For an existing anchor,
            // brand and name tags change only on OK or on a new pick, while the price watcher
            // drops the price tag at once.
            brandText.setText("");
        } else if (id == R.id.gen_tag_goods_name_clear) {
            goodsNameText.setText("");
        } else if (id == R.id.gen_tag_price_clear) {
            priceText.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fade transition for entering, paired with the one in finish.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        this.setContentView(R.layout.activity_gen_image_tag);
        ((Button) findViewById(R.id.gen_tag_import)).setOnClickListener(this);
        ((Button) findViewById(R.id.cancel)).setOnClickListener(this);
        ((Button) findViewById(R.id.ok)).setOnClickListener(this);
        brandView = findViewById(R.id.gen_tag_brand);
        brandView.setOnClickListener(this);
        goodsNameView = findViewById(R.id.gen_tag_goods_name);
        goodsNameView.setOnClickListener(this);
        priceView = findViewById(R.id.gen_tag_price);
        priceView.setOnClickListener(this);
        brandText = (TextView) findViewById(R.id.gen_tag_tv_brand);
        // Shows the clear icon only while the brand field has text.
        brandText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // brandClearView is assigned further down. The first text change that reaches this
                // line happens during the prefill at the end of onCreate, after that assignment.
                brandClearView.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        goodsNameText = (TextView) findViewById(R.id.gen_tag_tv_goods_name);
        goodsNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                goodsNameClearView.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        priceText = (TextView) findViewById(R.id.gen_tag_tv_price);
        priceText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps an existing anchor's price tag in step with the field as it is edited. A
                // new anchor reads the price only on OK.
                if (diaryAnchor != null) {
                    updatePriceTag(s.toString());
                }
                priceClearView.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        // The three clear views must be found before the prefill below, because setText there
        // fires the watchers that use them.
        brandClearView = (ImageView) findViewById(R.id.gen_tag_brand_clear);
        brandClearView.setOnClickListener(this);
        goodsNameClearView = (ImageView) findViewById(R.id.gen_tag_goods_name_clear);
        goodsNameClearView.setOnClickListener(this);
        priceClearView = (ImageView) findViewById(R.id.gen_tag_price_clear);
        priceClearView.setOnClickListener(this);

        diaryAnchor = getIntent().getParcelableExtra("anchor");
        // A missing anchor extra switches the screen into create mode for the rest of its life.
        isNewAnchor = diaryAnchor == null;
        Random r = new Random();
        // The random default is drawn even when "x" is supplied, but it is used only when the
        // extra is absent.
        posX = getIntent().getIntExtra("x", r.nextInt(100));
        posY = getIntent().getIntExtra("y", r.nextInt(100));
        // Copies each tag into the field for its sort, and tags with other sort values are
        // ignored. If two tags share a sort, the later one wins. Setting the price text fires its
        // watcher, which writes that value back through updatePriceTag.
        if (diaryAnchor != null) {
            for (DiaryTag tag : diaryAnchor.tags) {
                if (tag.sort == 2) {
                    goodsNameText.setText(tag.name);
                } else if (tag.sort == 1) {
                    brandText.setText(tag.name);
                } else if (tag.sort == 3) {
                    priceText.setText(tag.name);
                }
            }
        }
    }
}
