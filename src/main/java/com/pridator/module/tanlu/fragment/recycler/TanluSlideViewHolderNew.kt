/*
 * Holds a card's item view and caches none of its children.
 */
package com.pridator.module.tanlu.fragment.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TanluSlideViewHolderNew(itemView: View) : RecyclerView.ViewHolder(itemView)
