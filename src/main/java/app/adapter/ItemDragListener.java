/*
 * Declares callbacks for item drag events in a RecyclerView: a holder being selected (or null),
 * two holders swapped, and a holder cleared.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ItemDragListener {

  void onItemCleared(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder);

  void onItemSwapped(@NotNull RecyclerView.ViewHolder from, @NotNull RecyclerView.ViewHolder to);

  void onItemSelected(@Nullable RecyclerView.ViewHolder viewHolder);
}
