/*
 * Displays a problem message passed in the "question" intent extra under a fixed title, and ends
 * the app when the back icon is tapped. The @InjectView annotations bind its views, and @OnClick
 * ties the back icon to onViewClicked.
 */
package com.dalvidor.du.carobject.activity;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.utils.StringUtil;

public class QuestionShowActivity extends BaseActivity {

    @InjectView(R.id.title_back)
    ImageView titleBack;
    @InjectView(R.id.title_name)
    TextView titleName;
    @InjectView(R.id.tv_question_show)
    TextView tvQuestionShow;

    @Override
    public int getLayoutId() {
        // On KitKat and later the status bar is made translucent before the layout id is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return R.layout.activity_question_show;
    }

    @Override
    public void initView() {
        String question = getIntent().getStringExtra("question");
        titleName.setText("出问题了");
        // When StringUtil.isEmpty reports the extra as empty, the layout's own text stays.
        if(!StringUtil.isEmpty(question)){
            tvQuestionShow.setText(question);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }


    @OnClick(R.id.title_back)
    public void onViewClicked() {
        finish();
        // After finishing, System.exit(0) ends the whole process, not just this screen.
        System.exit(0);
    }
}
