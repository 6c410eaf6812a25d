package databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import pelmevia.weblong.BR;

/**
 * Base of the layouts' bindings, whose one variable is viewModel, of type T: keeps their dirty
 * flags, a bit for each thing that changed (a binding that tells nothing apart sets them all), so
 * invalidateAll() and a changed observed field set them all, hasPendingBindings() tells whether
 * any is set and executeBindings() takes them. An included layout's binding is invalidated, asked
 * for pending bindings and given the lifecycle owner along with this one.
 */
public abstract class LayoutBinding<T> extends ViewDataBinding {
    /** Every dirty flag. */
    protected static final long ALL_DIRTY = -1L;
    /**
     * Starts with every flag set, so the first executeBindings binds everything.
     */
    private long dirtyFlags = ALL_DIRTY;
    @Nullable
    private ViewDataBinding included;

    protected LayoutBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable T viewModel);

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, Object variable) {
        // Only viewModel is handled; false tells the caller the variable is not one of this
        // layout's.
        if (variableId == BR.viewModel) {
            // Unchecked: a value of the wrong type passes here and fails with ClassCastException
            // when it reaches the typed setViewModel override.
            setViewModel((T) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void setContainedBinding(ViewDataBinding binding) {
        super.setContainedBinding(binding);
        // Only the last binding given is kept, so just one included layout is forwarded to.
        included = binding;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        if (included != null) {
            included.setLifecycleOwner(lifecycleOwner);
        }
    }

    @Override
    public void invalidateAll() {
        // Own flags first, then the included binding, then one rebind request for this binding.
        markDirty(ALL_DIRTY);
        if (included != null) {
            included.invalidateAll();
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locked like markDirty and takeDirtyFlags, so a flag set on another thread is seen.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Read outside the lock; the included binding guards its own flags.
        return included != null && included.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Which field changed is ignored: every flag is set, and true asks for a rebind.
        markDirty(ALL_DIRTY);
        return true;
    }

    /** Sets the given dirty flags. */
    protected void markDirty(long flags) {
        synchronized (this) {
            // OR keeps flags set earlier that executeBindings has not yet taken.
            dirtyFlags |= flags;
        }
    }

    /**
     * The rest of setViewModel once the field is set: marks the flags dirty, tells the listeners
     * that viewModel changed and asks for a rebind.
     */
    protected void rebindViewModel(long flags) {
        markDirty(flags);
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    /** Clears the dirty flags and returns what they were; executeBindings starts with it. */
    protected long takeDirtyFlags() {
        synchronized (this) {
            // Read and cleared under one lock, so a flag set meanwhile lands in this take or the
            // next, never lost.
            long flags = dirtyFlags;
            dirtyFlags = 0;
            return flags;
        }
    }
}
