/*
 * Binds QuestionShowActivity's three view fields from a source through ButterKnife's Finder, and
 * unbinds them again. inject looks up each required view by id, casts it to the field's type and
 * wires the title_back click to onViewClicked. reset sets the same three fields back to null.
 */
package com.dalvidor.du.carobject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvidor.du.carobject.R;

public class QuestionShowActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QuestionShowActivity target, Object source) {
    View view;
    // The description names the field and method for the error findRequiredView raises when the id
    // is missing.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    target.titleName = (TextView) finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.tv_question_show, "field 'tvQuestionShow'");
    target.tvQuestionShow = (TextView) view;
  }

  public static void reset(QuestionShowActivity target) {
    target.titleBack = null;
    target.titleName = null;
    target.tvQuestionShow = null;
  }
}
