// Replacement for TDialog's bind callback (com.timmy.tdialog): fills the inflated layout.
package com.timmy.tdialog.listener;

import com.timmy.tdialog.base.BindViewHolder;

public interface OnBindViewListener {
    void bindView(BindViewHolder viewHolder);
}
