/*
 * Declares callbacks that card events are routed to, typed by the fragment class they serve.
 * canHandle tests a fragment; the others report a card shown at a list position and a card click,
 * with nullable source, action and data.
 */
package cardlist.callback;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import json.model.HomeData;

import com.zalmetra.component.ui.fragment.BaseFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FragmentCallback<T extends BaseFragment> {

    /* 是否可以处理 */
    boolean canHandle(T fragment);

    /* 卡片曝光 */
    void onCardExposed(@Nullable HomeData data, @NotNull RecyclerView rv, @Nullable LinearLayoutManager lm, int pos);

    /* 卡片点击 */
    void onCardClick(@Nullable String source, @Nullable String action, @Nullable HomeData data, boolean isClick);
}
