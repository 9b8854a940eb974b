/*
 * Feeds a RecyclerView with exactly two rows: position 0 is the actions card, whose holder gets
 * the click listener, and position 1 is the tasks card, filled with one item_task row per
 * TaskInfo. Because getItemViewType returns the position, the position alone picks the layout in
 * onCreateViewHolder and decides whether onBindViewHolder does anything. Task rows are built only
 * on the first bind of the tasks card that finds tasks, guarded by isInit. Each row opens its
 * task's url through an ACTION_VIEW intent when its ll_task view is tapped.
 */
package ru.belvanor.wot.main_screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ru.belvanor.wot.R;
import ru.belvanor.wot.actions.ActionsViewHolder;
import ru.belvanor.wot.actions.IClickListener;
import ru.belvanor.wot.our_tasks.ContainerTasksViewHolder;
import ru.belvanor.wot.our_tasks.PurposeConstants;
import ru.belvanor.wot.our_tasks.TaskInfo;
import ru.belvanor.wot.utils.FlavorUtils;
import ru.belvanor.wot.utils.GraphicUtils;

public class MainScreenRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static String TAG = "MainScreenRecyclerViewAdapter";
    /**
     * View types double as positions, since getItemViewType returns the position unchanged:
     * position 0 gives ACTIONS and position 1 gives TASKS.
     */
    private final static int ACTIONS = 0;
    private final static int TASKS = 1;
    private Context context;
    private ArrayList<TaskInfo> listTask;
    private IClickListener listener;
    /**
     * Set once the rows are added and never reset here, so rebinding position 1 does not add a
     * second copy of every row; the rows show listTask as it was at that first bind.
     */
    private boolean isInit;

    /**
     * listTask is kept by reference, and the row click handlers read it again at tap time.
     */
    public MainScreenRecyclerViewAdapter(Context context, IClickListener listener, ArrayList<TaskInfo> listTask) {
        this.context = context;
        this.listener = listener;
        this.listTask = listTask;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        RecyclerView.ViewHolder holder = null;
        // Any viewType other than ACTIONS gets the tasks card, though getItemCount limits the
        // types to 0 and 1.
        if (viewType == ACTIONS) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_actions_main, parent, false);
            holder = new ActionsViewHolder(v, listener);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_tasks, parent, false);
            holder = new ContainerTasksViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The actions holder needs no binding here, so only the TASKS row is handled.
        if (holder.getItemViewType() == TASKS) {
            ContainerTasksViewHolder containerTasksViewHolder = (ContainerTasksViewHolder) holder;
            LayoutInflater inflater = LayoutInflater.from(context);
            LinearLayout child;
            // An empty list hides the whole card; the progress bar is hidden only once rows have
            // been added.
            if (listTask.size() != 0) {
                if (!isInit) {
                    for (int i = 0; i < listTask.size(); i++) {
                        // Inflated without a parent, so addView below gives the row the
                        // container's default layout parameters.
                        child = (LinearLayout) inflater.inflate(R.layout.item_task, null, false);
                        TextView tvNameTask;
                        TextView tvCondition;
                        TextView tvReward;
                        TextView tvPurposeTask;
                        ImageView icon;
                        ImageView ivPurposeTask;

                        tvNameTask = (TextView) child.findViewById(R.id.tv_name_task);
                        tvCondition = (TextView) child.findViewById(R.id.tv_task_conditions);
                        tvReward = (TextView) child.findViewById(R.id.tv_task_reward);
                        tvPurposeTask = (TextView) child.findViewById(R.id.tv_purpose_task);
                        icon = (ImageView) child.findViewById(R.id.iv_task_icon);
                        ivPurposeTask = (ImageView) child.findViewById(R.id.iv_purpose_task);

                        setImageAndTextPurposeTask(listTask.get(i).purpose, tvPurposeTask, ivPurposeTask);
                        tvNameTask.setText(listTask.get(i).name);
                        tvCondition.setText(listTask.get(i).condition);
                        // Three format arguments in order: the and_earn text, the integer reward
                        // and the currency text; a reward of 50 fills the second slot as 50.
                        tvReward.setText(String.format(context.getString(R.string.get_reward_format), context.getResources().getString(R.string.and_earn_string), listTask.get(i).reward, context.getResources().getString(R.string.currency_in_history)));
                        Drawable drawable = GraphicUtils.recognitionImage(context, listTask.get(i).icon);
                        // The fallback image covers both an empty icon string and one that
                        // recognitionImage could not turn into a drawable.
                        if (!TextUtils.isEmpty(listTask.get(i).icon) && drawable != null) {
                            icon.setImageDrawable(drawable);
                        } else {
                            FlavorUtils.setBaseImageTask(context, icon);
                        }
                        // The anonymous listener needs an effectively final copy of i; it looks
                        // the task up again when tapped, so it uses whatever is at that index
                        // then.
                        final int finalI = i;
                        child.findViewById(R.id.ll_task).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // startActivity throws ActivityNotFoundException if no activity
                                // handles the parsed url.
                                Uri uri = Uri.parse(listTask.get(finalI).url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                            }

                        });

                        containerTasksViewHolder.llContainerTasks.addView(child);
                    }
                    // The flag and the spinner change only after every row has been added to the
                    // container.
                    isInit = true;
                    containerTasksViewHolder.progressBar.setVisibility(View.GONE);
                }
            } else {
                // isInit stays false for an empty list.
                containerTasksViewHolder.cardViewTasks.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets both the label and the image for the three known purposes; any other value falls
     * through the switch and leaves both views as the item layout defines them.
     */
    private void setImageAndTextPurposeTask(int purposeTask, TextView textView, ImageView imageView) {
        switch (purposeTask) {
            case PurposeConstants.TASK_FOR_ANDROID:
                textView.setText(context.getString(R.string.task_android));
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_android_task));
                break;
            case PurposeConstants.TASK_FOR_PC:
                textView.setText(context.getString(R.string.task_pc));
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pc_task));
                break;
            case PurposeConstants.VIDEO_TASK:
                textView.setText(context.getString(R.string.task_video));
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_video_task));
                break;
        }
    }

    /**
     * Fixed at two rows whatever listTask holds; an empty list still yields the tasks row, which
     * bind then hides.
     */
    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
