/*
 * Toggles one bonus card between expanded and collapsed on each click. The bonus's expired field
 * serves as the open flag: true means the card is open now, so a click collapses it and clears the
 * flag, and false makes the click expand it and set the flag. Each branch calls collapse or expand
 * on the holder's expandable layout and switches the explain icon between down and up. When
 * extStyle is set, it also redraws the bottom circle from the matching StateDrawableBuilder and
 * recolours the cover.
 */
package bonus;

import android.view.View;

import app.drawable.StateDrawableBuilder;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.bonus.BonusAdapter;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;

/**
 * 展开/收起，点击事件
 */
public final class BonusExpandClickListener implements View.OnClickListener {
  public final Bonus bonus;
  public final BonusAdapter.BonusViewHolder viewHolder;
  public final StateDrawableBuilder collapsedBackground;
  public final StateDrawableBuilder expandedBackground;

  public BonusExpandClickListener(Bonus bonus, BonusAdapter.BonusViewHolder viewHolder, StateDrawableBuilder collapsedBackground, StateDrawableBuilder expandedBackground) {
    this.bonus = bonus;
    this.viewHolder = viewHolder;
    this.collapsedBackground = collapsedBackground;
    this.expandedBackground = expandedBackground;
  }

  @Override
  public final void onClick(View view) {
    Bonus bonusItem = bonus;
    BonusAdapter.BonusViewHolder holder = viewHolder;
    StateDrawableBuilder collapsed = collapsedBackground;
    StateDrawableBuilder expanded = expandedBackground;
    // The flag is read and flipped on the Bonus object itself, so the open state stays with the
    // data rather than the view holder.
    if (bonusItem.expired) {
      bonusItem.expired = false;
      holder.expandableLayout.collapse();
      // Collapsing needs only extStyle, but expanding also requires isValidStatus(). An invalid bonus
      // therefore gets the collapsed look here but keeps its old decoration when expanded.
      if (bonusItem.extStyle != null) {
        holder.middleLineBottomCircle.setBackground(collapsed.build());
        holder.middleLineBottomCover.setVisibility(View.VISIBLE);
        // 0xFFFFFFFF is opaque white. The collapsed look uses it, while the expanded branch uses
        // extStyle.bottomBgColor instead.
        holder.middleLineBottomCover.setBackgroundColor(0xFFFFFFFF);
      }
      holder.explainIcon.setImageResource(R.drawable.ic_bonus_explain_down);
    } else {
      bonusItem.expired = true;
      holder.expandableLayout.expand();
      if (bonusItem.extStyle != null && bonusItem.isValidStatus()) {
        holder.middleLineBottomCircle.setBackground(expanded.build());
        // extStyle.bottomBgColor must be non-null whenever extStyle is set and the bonus is valid.
        holder.middleLineBottomCover.setBackgroundColor(bonusItem.extStyle.bottomBgColor.argb);
        holder.middleLineBottomCover.setVisibility(View.VISIBLE);
      }
      holder.explainIcon.setImageResource(R.drawable.ic_bonus_explain_up);
    }
  }
}
