/*
 * Inflates the dialog_fragment_folder layout, or takes a view already inflated from it, and
 * resolves nineteen descendant views by resource id into public final fields. Both inflate
 * overloads end in bind, which looks up each id in a fixed order and builds the object only once
 * every view has been found. A single absent view stops binding with a NullPointerException naming
 * that id, so an instance never holds a null field. The root must be a LinearLayout and is kept
 * private behind getRoot().
 */
package com.velritec.scanner2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.scanner2.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DialogFragmentFolderBinding implements ViewBinding {
  /**
   * The root passed to bind; lookups start here but only search its descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout btmTab;

  @NonNull
  public final LinearLayout delete;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final LinearLayout move;

  @NonNull
  public final ImageView nullImg;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * Declared as plain View, so only View methods are available on it without a further cast.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final ConstraintLayout title1;

  @NonNull
  public final ImageView title1Search;

  @NonNull
  public final TextView title1Text;

  @NonNull
  public final ConstraintLayout title2;

  @NonNull
  public final TextView title2All;

  @NonNull
  public final TextView title2Finih;

  @NonNull
  public final TextView title2SelItems;

  @NonNull
  public final TextView title2Unall;

  /**
   * Private, so bind is the only way to an instance and every argument has already been checked
   * for null; it only stores references.
   */
  private DialogFragmentFolderBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout btmTab, @NonNull LinearLayout delete, @NonNull ImageView imageView7,
      @NonNull ImageView menu, @NonNull LinearLayout move, @NonNull ImageView nullImg,
      @NonNull RecyclerView recycler, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull NestedScrollView scroll, @NonNull View statusBar, @NonNull ConstraintLayout title1,
      @NonNull ImageView title1Search, @NonNull TextView title1Text, @NonNull ConstraintLayout title2,
      @NonNull TextView title2All, @NonNull TextView title2Finih, @NonNull TextView title2SelItems,
      @NonNull TextView title2Unall) {
    this.rootView = rootView;
    this.back = back;
    this.btmTab = btmTab;
    this.delete = delete;
    this.imageView7 = imageView7;
    this.menu = menu;
    this.move = move;
    this.nullImg = nullImg;
    this.recycler = recycler;
    this.refreshLayout = refreshLayout;
    this.scroll = scroll;
    this.statusBar = statusBar;
    this.title1 = title1;
    this.title1Search = title1Search;
    this.title1Text = title1Text;
    this.title2 = title2;
    this.title2All = title2All;
    this.title2Finih = title2Finih;
    this.title2SelItems = title2SelItems;
    this.title2Unall = title2Unall;
  }

  /**
   * Returns the same LinearLayout given to bind, whether or not it was attached to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params derived from a
   * parent.
   */
  @NonNull
  public static DialogFragmentFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView below throws a
   * NullPointerException.
   */
  @NonNull
  public static DialogFragmentFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the result is the layout's own root view, while a
    // non-null parent still supplies matching layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_fragment_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws only after root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry the ids below; rootView must also be a LinearLayout,
   * or the cast before the constructor call throws ClassCastException.
   */
  @NonNull
  public static DialogFragmentFolderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup so that on break it still holds the id that failed; for
    // example, if back is found but btmTab is not, control leaves with id equal to R.id.btmTab and
    // the later views are never searched.
    missingId: {
      id = R.id.back;
      // The generic result is cast to the local's type, so a view of another class under this id
      // throws ClassCastException instead of being reported as missing.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btmTab;
      ConstraintLayout btmTab = ViewBindings.findChildViewById(rootView, id);
      if (btmTab == null) {
        break missingId;
      }

      id = R.id.delete;
      LinearLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.move;
      LinearLayout move = ViewBindings.findChildViewById(rootView, id);
      if (move == null) {
        break missingId;
      }

      id = R.id.nullImg;
      ImageView nullImg = ViewBindings.findChildViewById(rootView, id);
      if (nullImg == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.title1;
      ConstraintLayout title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title1Search;
      ImageView title1Search = ViewBindings.findChildViewById(rootView, id);
      if (title1Search == null) {
        break missingId;
      }

      id = R.id.title1Text;
      TextView title1Text = ViewBindings.findChildViewById(rootView, id);
      if (title1Text == null) {
        break missingId;
      }

      id = R.id.title2;
      ConstraintLayout title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title2All;
      TextView title2All = ViewBindings.findChildViewById(rootView, id);
      if (title2All == null) {
        break missingId;
      }

      id = R.id.title2Finih;
      TextView title2Finih = ViewBindings.findChildViewById(rootView, id);
      if (title2Finih == null) {
        break missingId;
      }

      id = R.id.title2SelItems;
      TextView title2SelItems = ViewBindings.findChildViewById(rootView, id);
      if (title2SelItems == null) {
        break missingId;
      }

      id = R.id.title2Unall;
      TextView title2Unall = ViewBindings.findChildViewById(rootView, id);
      if (title2Unall == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded, so every argument matches its @NonNull
      // annotation.
      return new DialogFragmentFolderBinding((LinearLayout) rootView, back, btmTab, delete,
          imageView7, menu, move, nullImg, recycler, refreshLayout, scroll, statusBar, title1,
          title1Search, title1Text, title2, title2All, title2Finih, title2SelItems, title2Unall);
    }
    // Turns the numeric id back into its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
