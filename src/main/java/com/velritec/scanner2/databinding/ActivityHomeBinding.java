/*
 * Holds typed references to the root LinearLayout and nineteen child views of the activity_home
 * layout. inflate builds the layout with the given inflater and hands the root to bind. bind looks
 * up each view by id in a fixed order and builds the binding only when all nineteen are found. The
 * first missing id ends the lookup and is named by resource name in a NullPointerException, so the
 * constructor never receives a null view.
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

/**
 * Typed references to the views of activity_home, built by bind once all nineteen lookups succeed.
 */
public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, whose return type is narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout btmTab;

  @NonNull
  public final LinearLayout delete;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final ImageView mine;

  @NonNull
  public final LinearLayout move;

  @NonNull
  public final LinearLayout myBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final ConstraintLayout searchBar;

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
   * Private, so bind is the only way in; bind calls it only after every argument has been found
   * non-null.
   */
  private ActivityHomeBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout btmTab, @NonNull LinearLayout delete, @NonNull ImageView menu, @NonNull ImageView mine, @NonNull LinearLayout move, @NonNull LinearLayout myBar, @NonNull RecyclerView recycler, @NonNull SmartRefreshLayout refreshLayout, @NonNull NestedScrollView scroll, @NonNull ConstraintLayout searchBar, @NonNull View statusBar, @NonNull ConstraintLayout title1, @NonNull ImageView title1Search, @NonNull TextView title1Text, @NonNull ConstraintLayout title2, @NonNull TextView title2All, @NonNull TextView title2Finih, @NonNull TextView title2SelItems, @NonNull TextView title2Unall) {
    this.rootView = rootView;
    this.btmTab = btmTab;
    this.delete = delete;
    this.menu = menu;
    this.mine = mine;
    this.move = move;
    this.myBar = myBar;
    this.recycler = recycler;
    this.refreshLayout = refreshLayout;
    this.scroll = scroll;
    this.searchBar = searchBar;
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here and applied by hand below, so bind always receives
    // the inflated root rather than the parent; the parent is still used for the root's layout
    // params.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after the block it names the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labelled block, which skips the constructor and falls
    // through to the throw below.
    missingId: {
      // Lookups run in the constructor's parameter order; if two views are missing, only the
      // earlier one is named.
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

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.mine;
      ImageView mine = ViewBindings.findChildViewById(rootView, id);
      if (mine == null) {
        break missingId;
      }

      id = R.id.move;
      LinearLayout move = ViewBindings.findChildViewById(rootView, id);
      if (move == null) {
        break missingId;
      }

      id = R.id.myBar;
      LinearLayout myBar = ViewBindings.findChildViewById(rootView, id);
      if (myBar == null) {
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

      id = R.id.searchBar;
      ConstraintLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.statusBar;
      // Declared as a plain View, so a view of any class with this id is accepted.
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

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityHomeBinding((LinearLayout) rootView, btmTab, delete, menu, mine, move, myBar, recycler, refreshLayout, scroll, searchBar, statusBar, title1, title1Search, title1Text, title2, title2All, title2Finih, title2SelItems, title2Unall);
    }
    // getResourceName returns package, type and entry, e.g. a missing title2Unall is reported as
    // <package>:id/title2Unall.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
