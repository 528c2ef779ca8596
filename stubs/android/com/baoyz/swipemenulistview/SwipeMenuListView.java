// Stand-in for the SwipeMenuListView library, which no registry serves here: a ListView whose
// rows show their menu (built by the creator) when swiped in the set direction; tapping a menu
// item reports the row's position and the item's index to the listener.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public static final int DIRECTION_LEFT = 1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private int direction = DIRECTION_LEFT;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private float downX;
    private int downPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(new android.widget.BaseAdapter() {
            {
                adapter.registerDataSetObserver(new android.database.DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row hands its content back to the adapter, with its menu closed.
                Row row = convertView instanceof Row ? (Row) convertView : null;
                View content = row == null ? null : row.getChildAt(0);
                View bound = adapter.getView(position, content, parent);
                if (row == null || bound != content) {
                    row = new Row(getContext(), bound);
                }
                row.menuView.setVisibility(GONE);
                row.position = position;
                return row;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION) {
            // The menu opens only once the finger is lifted past the touch slop, and it appears
            // all at once. The library's list instead slides the row along with the finger during
            // the swipe.
            float dx = (ev.getX() - downX) * -direction;
            if (dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && menuCreator != null) {
                View child = getChildAt(downPosition - getFirstVisiblePosition());
                if (child instanceof Row) {
                    ((Row) child).showMenu();
                }
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    /** A list row: the adapter's view, and beside it the menu, hidden until a swipe. */
    private class Row extends LinearLayout {
        int position;
        final LinearLayout menuView;

        Row(Context context, View content) {
            super(context);
            setOrientation(HORIZONTAL);
            addView(content, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            menuView = new LinearLayout(context);
            menuView.setVisibility(GONE);
            addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void showMenu() {
            final SwipeMenu menu = new SwipeMenu();
            menuCreator.create(menu);
            menuView.removeAllViews();
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                ImageView button = new ImageView(getContext());
                button.setBackground(item.background);
                button.setImageResource(item.icon);
                button.setScaleType(ImageView.ScaleType.CENTER);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMenuItemClickListener == null || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                            menuView.setVisibility(GONE);
                        }
                    }
                });
                menuView.addView(button, new LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            menuView.setVisibility(VISIBLE);
        }
    }
}
