/*
 * Binds the search dialog layout, whose root is a ConstraintLayout. inflate builds the tree from
 * dialog_fragment_search, and bind looks up seven child views, among them the EditText, the
 * RecyclerView and the SmartRefreshLayout, while taking main from the root itself. All are stored
 * in public final fields. The first absent id stops binding with a NullPointerException that names
 * it.
 */
package com.velritec.scanner2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.scanner2.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DialogFragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edit;

  @NonNull
  public final TextView finish;

  /**
   * This is the same object getRoot returns, because bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ImageView noContent;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ConstraintLayout searchBar;

  @NonNull
  public final ImageView searchIcon;

  private DialogFragmentSearchBinding(@NonNull ConstraintLayout rootView, @NonNull EditText edit,
      @NonNull TextView finish, @NonNull ConstraintLayout main, @NonNull ImageView noContent,
      @NonNull RecyclerView recycler, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull ConstraintLayout searchBar, @NonNull ImageView searchIcon) {
    this.rootView = rootView;
    this.edit = edit;
    this.finish = finish;
    this.main = main;
    this.noContent = noContent;
    this.recycler = recycler;
    this.refreshLayout = refreshLayout;
    this.searchBar = searchBar;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout root rather than parent; addView below
    // attaches when asked and needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSearchBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.edit;
      EditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.finish;
      TextView finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      // main is not looked up; it is the root, cast directly, so no null check applies. The cast
      // runs after edit and finish are found, so a root of another type throws ClassCastException
      // here, before noContent is checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.noContent;
      ImageView noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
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

      id = R.id.searchBar;
      ConstraintLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so both casts yield the same reference
      // as main.
      return new DialogFragmentSearchBinding((ConstraintLayout) rootView, edit, finish, main,
          noContent, recycler, refreshLayout, searchBar, searchIcon);
    }
    // id holds the value from the failed lookup, since main never changes it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
