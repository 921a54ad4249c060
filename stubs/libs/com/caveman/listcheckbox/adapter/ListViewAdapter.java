// Stand-in for ListCheckBox (com.caveman.listcheckbox), which no registry here serves: a ListView adapter over the
// tree that the items make (a node's children are the items whose pId is its id). A row shows "+" (collapsed) or
// "-" (expanded) when the node has children, a check box and the name, indented by its level; clicking the row
// expands or collapses it, clicking the check box checks the node (in single-check mode unchecking all others) and
// calls the listener. At first the nodes of the first defaultExpandLevel levels are shown.
package com.caveman.listcheckbox.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caveman.listcheckbox.bean.Item;
import com.caveman.listcheckbox.bean.Node;
import com.caveman.listcheckbox.listener.OnTreeNodeCheckedChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ListViewAdapter<T extends Item> extends BaseAdapter {
    private final Context context;
    private final List<Node> roots = new ArrayList<>();
    private final List<Node> visibleNodes = new ArrayList<>();
    private boolean singleCheck;
    private OnTreeNodeCheckedChangeListener checkedChangeListener;

    public ListViewAdapter(ListView listView, Context context, List<T> datas, int defaultExpandLevel) {
        this.context = context;
        Map<String, Node> byId = new HashMap<>();
        List<Node> all = new ArrayList<>();
        for (T item : datas) {
            Node node = new Node(item);
            all.add(node);
            byId.put(node.getId(), node);
        }
        for (Node node : all) {
            Node parent = byId.get(node.getPid());
            if (parent != null && parent != node) {
                parent.getChildren().add(node);
            } else {
                roots.add(node);
            }
        }
        setLevels(roots, 0, defaultExpandLevel);
        refreshVisible();
        listView.setOnItemClickListener((parent, view, position, id) -> expandOrCollapse(position));
    }

    private void setLevels(List<Node> nodes, int level, int defaultExpandLevel) {
        for (Node node : nodes) {
            node.setLevel(level);
            node.setExpand(level + 1 < defaultExpandLevel);
            setLevels(node.getChildren(), level + 1, defaultExpandLevel);
        }
    }

    private void refreshVisible() {
        visibleNodes.clear();
        addVisible(roots);
    }

    private void addVisible(List<Node> nodes) {
        for (Node node : nodes) {
            visibleNodes.add(node);
            if (node.isExpand()) {
                addVisible(node.getChildren());
            }
        }
    }

    private void collect(List<Node> nodes, List<Node> into) {
        for (Node node : nodes) {
            into.add(node);
            collect(node.getChildren(), into);
        }
    }

    public void setSingleCheck(boolean singleCheck) {
        this.singleCheck = singleCheck;
    }

    public void setCheckedChangeListener(OnTreeNodeCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    /** 展开或收起列表中这一行的节点 */
    public void expandOrCollapse(int position) {
        if (position < 0 || position >= visibleNodes.size()) {
            return;
        }
        Node node = visibleNodes.get(position);
        node.setExpand(!node.isExpand());
        refreshVisible();
        notifyDataSetChanged();
    }

    /** 选中的节点，按树的顺序（既能遍历，也能按序号取） */
    public SelectedNodes getSelectedNode() {
        List<Node> all = new ArrayList<>();
        collect(roots, all);
        SelectedNodes selected = new SelectedNodes();
        for (Node node : all) {
            if (node.isChecked()) {
                selected.add(node);
            }
        }
        return selected;
    }

    private void check(Node node, int position, boolean isChecked) {
        if (singleCheck && isChecked) {
            List<Node> all = new ArrayList<>();
            collect(roots, all);
            for (Node other : all) {
                other.setChecked(false);
            }
        }
        node.setChecked(isChecked);
        notifyDataSetChanged();
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckChange(node.getId(), node.getPid(), position, isChecked);
        }
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Node node = visibleNodes.get(position);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding + node.getLevel() * 2 * padding, padding / 2, padding, padding / 2);
        TextView marker = new TextView(context);
        marker.setText(node.getChildren().isEmpty() ? " " : node.isExpand() ? "-" : "+");
        marker.setMinWidth(2 * padding);
        final CheckBox checkBox = new CheckBox(context);
        checkBox.setChecked(node.isChecked());
        // 不抢焦点，行本身的点击（展开收起）才能收到
        checkBox.setFocusable(false);
        checkBox.setOnClickListener(v -> check(node, position, checkBox.isChecked()));
        TextView name = new TextView(context);
        name.setText(node.getName());
        row.addView(marker);
        row.addView(checkBox);
        row.addView(name);
        return row;
    }

    /** 选中节点的集合，按选中顺序可用 get(i) 取第 i 个 */
    public static class SelectedNodes extends LinkedHashSet<Node> {
        public Node get(int index) {
            return new ArrayList<>(this).get(index);
        }
    }
}
