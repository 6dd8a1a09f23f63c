// Stand-in for SheetMenu of the whalemare sheetmenu library, shown as an AlertDialog list.
package ru.whalemare.sheetmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder that lists the items of a menu resource in a dialog; a tap on an item passes it to the
 * click listener and closes the dialog.
 */
public class SheetMenu {

    private final Context context;
    private String title;
    private int menuRes;
    private boolean showIcons;
    private MenuItem.OnMenuItemClickListener click;

    private SheetMenu(Context context) {
        this.context = context;
    }

    public static SheetMenu with(Context context) {
        return new SheetMenu(context);
    }

    public SheetMenu setTitle(String title) {
        this.title = title;
        return this;
    }

    public SheetMenu setMenu(int menuRes) {
        this.menuRes = menuRes;
        return this;
    }

    public SheetMenu showIcons(boolean showIcons) {
        this.showIcons = showIcons;
        return this;
    }

    public SheetMenu setClick(MenuItem.OnMenuItemClickListener click) {
        this.click = click;
        return this;
    }

    public void show() {
        MenuBuilder menu = new MenuBuilder(context);
        new SupportMenuInflater(context).inflate(menuRes, menu);
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            items.add(menu.getItem(i));
        }
        int iconPadding = (int) (16 * context.getResources().getDisplayMetrics().density);
        ArrayAdapter<MenuItem> adapter = new ArrayAdapter<MenuItem>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(getItem(position).getTitle());
                Drawable icon = showIcons ? getItem(position).getIcon() : null;
                row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                row.setCompoundDrawablePadding(iconPadding);
                return row;
            }
        };
        // Shown as a centred AlertDialog list, where the library shows a bottom sheet.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setAdapter(adapter, (dialog, which) -> {
                    click.onMenuItemClick(items.get(which));
                    dialog.dismiss();
                })
                .show();
    }
}
