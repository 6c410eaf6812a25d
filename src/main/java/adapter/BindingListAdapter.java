package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import pelmevia.weblong.BR;

/**
 * A RecyclerView adapter over row view models: each row is inflated from the layout that
 * getLayoutIds gives for its class, and bound to it as its viewModel.
 */
public abstract class BindingListAdapter extends RecyclerView.Adapter<BindingListAdapter.BindingHolder> {
    /**
     * The adapter keeps the given list itself rather than a copy; changes to it show only after a
     * notify call.
     */
    public final List<ViewModel> subviews;

    public BindingListAdapter(List<ViewModel> subviews) {
        this.subviews = subviews;
    }

    /** The row layout of each row view model class. */
    public abstract Map<Class<?>, Integer> getLayoutIds();

    @Override
    public int getItemViewType(int position) {
        // Every row class must have an entry in getLayoutIds: a missing one unboxes null and
        // throws.
        return getLayoutIds().get(subviews.get(position).getClass());
    }

    @NonNull
    @Override
    public BindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int layoutId) {
        // The view type is the layout id, so it is inflated directly; attachToRoot is false
        // because RecyclerView attaches the row itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        return new BindingHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder holder, int position) {
        holder.binding.setVariable(BR.viewModel, subviews.get(position));
        // Applies the new view model now, so a recycled row is not measured with the old one's
        // values.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return subviews.size();
    }

    /** Holds a row's binding. */
    public static final class BindingHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        public BindingHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
