/*
 * Binds the dialog_fragment_move layout: its root LinearLayout and seven descendant views, among
 * them a FrameLayout and a RecyclerView, become public final fields. Inflation funnels into bind,
 * which walks the ids in a fixed sequence and throws a NullPointerException naming the first
 * absent one instead of returning a partly filled object.
 */
package com.velritec.scanner2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.scanner2.R;

public final class DialogFragmentMoveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final TextView move;

  @NonNull
  public final RecyclerView moveRecycler;

  @NonNull
  public final ImageView newFolder;

  @NonNull
  public final TextView textView;

  private DialogFragmentMoveBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView cancel, @NonNull FrameLayout fragment, @NonNull TextView move,
      @NonNull RecyclerView moveRecycler, @NonNull ImageView newFolder, @NonNull TextView textView) {
    this.rootView = rootView;
    this.back = back;
    this.cancel = cancel;
    this.fragment = fragment;
    this.move = move;
    this.moveRecycler = moveRecycler;
    this.newFolder = newFolder;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so nothing is attached and the root keeps no parent-derived layout params.
   */
  @NonNull
  public static DialogFragmentMoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params; attaching, when requested,
    // happens on the next lines.
    View root = inflater.inflate(R.layout.dialog_fragment_move, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind also serves callers that inflated the layout themselves, so both paths share one
    // validation.
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMoveBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A view that comes after a missing one is never looked up; if cancel is absent, checking
    // stops there and the error names R.id.cancel even if fragment is also absent.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.move;
      TextView move = ViewBindings.findChildViewById(rootView, id);
      if (move == null) {
        break missingId;
      }

      id = R.id.moveRecycler;
      RecyclerView moveRecycler = ViewBindings.findChildViewById(rootView, id);
      if (moveRecycler == null) {
        break missingId;
      }

      id = R.id.newFolder;
      ImageView newFolder = ViewBindings.findChildViewById(rootView, id);
      if (newFolder == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Only reached when all seven lookups returned non-null views.
      return new DialogFragmentMoveBinding((LinearLayout) rootView, back, cancel, fragment, move,
          moveRecycler, newFolder, textView);
    }
    // Converts the failed id to its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
