/*
 * Narrows the fragment callback to card list fragments and adds hooks for visibility, tab
 * selection and scrolling of the list.
 */
package cardlist.callback;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.mobileshop.biz.cardlist.CardListFragment;

import org.jetbrains.annotations.Nullable;

public interface CardListCallback extends FragmentCallback<CardListFragment> {

    /* 是否显示 */
    boolean shouldShow(@Nullable CardListFragment fragment);

    /* 当有tab切换 */
    void onTabSelected(int position);

    /* scroll回调 */
    void onRecyclerScrolled(@Nullable RecyclerView rv, int ydy);
}
