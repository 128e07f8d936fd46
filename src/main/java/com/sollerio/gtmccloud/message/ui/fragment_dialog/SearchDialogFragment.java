/*
 * Edits the thread list's search filters on private copies and reports them all at once. When the
 * caller passes null, the groups come from the device's unit table and the people from the create
 * API; non-null lists are copied and used as given. The group and people rows open picker dialogs
 * whose finish replaces the whole list, the status row opens a single-choice list, and the date
 * rows open day pickers. Each change goes through showValues to refresh the rows. A people request
 * still running is cancelled when the view is destroyed.
 */
package com.sollerio.gtmccloud.message.ui.fragment_dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Unit;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.api.Bean.GetCreate.GroupsItem;
import com.sollerio.gtmccloud.message.api.Bean.GetCreate.UsersItem;
import com.sollerio.gtmccloud.message.api.Parser.GetCreateApiParser;
import com.sollerio.gtmccloud.message.entity.Permission;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The thread list's search: a keyword, groups (the units), people, a status and a range of days.
 * It starts from the list's current filters and edits copies of them; "search" hands all of them
 * to the listener, "clear" empties them.
 */
public class SearchDialogFragment extends DialogFragment {

    public interface OnCallBackListener {
        void onCallBack(String keyword, ArrayList<Permission> groups, ArrayList<Permission> people,
                        String startDate, String endDate, int statusFilter);
    }

    private String keyword;
    private ArrayList<Permission> groups;
    private ArrayList<Permission> people;
    private String startDate;
    private String endDate;
    /**
     * 0 means no status. Any other value is an array index plus one, so entry i of
     * R.array.message_status is stored as i + 1.
     */
    private int statusFilter;
    private OnCallBackListener onCallBackListener;
    /**
     * Set only when people are fetched, so onDestroyView has a request to cancel only in that
     * case.
     */
    private GetCreateApiParser createApiParser;

    private EditText searchText;
    private TextView groupText;
    private TextView peopleText;
    private TextView statusText;
    private TextView startText;
    private TextView endText;

    public SearchDialogFragment(String keyword, ArrayList<Permission> groups, ArrayList<Permission> people,
                                String startDate, String endDate, int statusFilter) {
        this.keyword = keyword;
        // Copies the lists so that ticking in this dialog leaves the caller's lists untouched
        // until search hands them back. A null list stays null, which asks onCreateView for a
        // fresh load.
        this.groups = copy(groups);
        this.people = copy(people);
        this.startDate = startDate;
        this.endDate = endDate;
        this.statusFilter = statusFilter;
    }

    public void setCallBackListener(OnCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    private static ArrayList<Permission> copy(List<Permission> list) {
        if (list == null) return null;
        ArrayList<Permission> copy = new ArrayList<>();
        for (Permission p : list) copy.add(new Permission(p.getId(), p.getName(), p.isSelect()));
        return copy;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_search, container, false);
        searchText = view.findViewById(R.id.ed_search);
        groupText = view.findViewById(R.id.ed_group);
        peopleText = view.findViewById(R.id.ed_people);
        statusText = view.findViewById(R.id.ed_status);
        startText = view.findViewById(R.id.ed_start_date);
        endText = view.findViewById(R.id.ed_end_date);

        // The groups to choose from are the units on the device.
        if (groups == null) {
            groups = new ArrayList<>();
            for (Table_Unit unit : DBManager.getInstance(getActivity().getApplicationContext()).getUnitDao().loadAll())
                groups.add(new Permission(unit.getId(), unit.getTw_name(), false));
        }
        // The people to choose from are the server's users.
        if (people == null) {
            people = new ArrayList<>();
            createApiParser = new GetCreateApiParser();
            createApiParser.setCallBackListener(new GetCreateApiParser.OnCallBackListener() {
                @Override
                public void onSuccess(List<GroupsItem> groupItems, List<UsersItem> users) {
                    // The list is filled in place after the view is shown, so a people picker
                    // opened before the answer arrives copies only what has loaded by then. A
                    // fragment that is no longer attached ignores the answer.
                    if (users == null || getActivity() == null) return;
                    for (UsersItem user : users) people.add(new Permission(user.getId(), user.getName(), false));
                }

                @Override
                public void failure() {
                }
            });
            createApiParser.run();
        }
        searchText.setText(keyword == null ? "" : keyword);
        showValues();

        groupText.setOnClickListener(v -> {
            SelectGroupDialogFragment dialog = new SelectGroupDialogFragment(groups);
            dialog.show(transaction("select_group_dialog"), "select_group_dialog");
            // The listener is set after show, but it is only called when finish is tapped, so it
            // is in place by then.
            dialog.setCallBackListener(data -> {
                // Replaces the list with the picker's copies, so these become the objects that are
                // later ticked, cleared and reported.
                groups = new ArrayList<>(data);
                showValues();
            });
        });
        peopleText.setOnClickListener(v -> {
            SelectPeopleDialogFragment dialog = new SelectPeopleDialogFragment(people);
            dialog.show(transaction("select_people_dialog"), "select_people_dialog");
            dialog.setCallBackListener(data -> {
                people = new ArrayList<>(data);
                showValues();
            });
        });
        statusText.setOnClickListener(v -> new AlertDialog.Builder(getActivity())
                .setTitle(R.string.message_search_status)
                .setSingleChoiceItems(getResources().getStringArray(R.array.message_status), statusFilter - 1, (d, which) -> {
                    statusFilter = which + 1;
                    showValues();
                    d.dismiss();
                }).show());
        // Each setter writes its own field, so the one pickDate method serves both ends of the
        // range.
        startText.setOnClickListener(v -> pickDate(startDate, date -> startDate = date));
        endText.setOnClickListener(v -> pickDate(endDate, date -> endDate = date));

        view.findViewById(R.id.tv_clear).setOnClickListener(v -> {
            searchText.setText("");
            // Unticks the lists rather than emptying them, so the choices stay available. The
            // dates become empty strings, not null, and reach the listener that way.
            for (Permission p : groups) p.setSelect(false);
            for (Permission p : people) p.setSelect(false);
            statusFilter = 0;
            startDate = "";
            endDate = "";
            showValues();
        });
        view.findViewById(R.id.tv_search).setOnClickListener(v -> {
            if (onCallBackListener != null)
                onCallBackListener.onCallBack(searchText.getText().toString().trim(), groups, people, startDate, endDate, statusFilter);
            dismiss();
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the people request so its answer does not arrive after the view is gone.
        if (createApiParser != null) createApiParser.cancel();
    }

    private FragmentTransaction transaction(String tag) {
        // Removing an earlier dialog with the same tag, in the transaction that shows the new one,
        // keeps a single picker of each kind; show commits the transaction.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null) ft.remove(prev);
        return ft;
    }

    private interface DateSetter {
        void set(String date);
    }

    // A day picker starting at the current value (or today); the day is kept as yyyy-MM-dd.
    private void pickDate(String current, DateSetter setter) {
        Calendar day = Calendar.getInstance();
        // The pattern guards the parsing, so an empty or malformed value falls back to today.
        // Calendar months start at 0, which is why 1 is subtracted from the month digits.
        if (current != null && current.matches("\\d{4}-\\d{2}-\\d{2}")) {
            day.set(Integer.parseInt(current.substring(0, 4)), Integer.parseInt(current.substring(5, 7)) - 1,
                    Integer.parseInt(current.substring(8)));
        }
        new DatePickerDialog(getActivity(), (picker, year, month, dayOfMonth) -> {
            // The picker's month is also 0-based, so adding 1 turns 0 back into 01. Locale.US
            // keeps the digits ASCII.
            setter.set(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            showValues();
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showValues() {
        groupText.setText(names(groups));
        peopleText.setText(names(people));
        // Reverses the stored value: 3 shows the array's entry at index 2.
        statusText.setText(statusFilter == 0 ? "" : getResources().getStringArray(R.array.message_status)[statusFilter - 1]);
        startText.setText(startDate == null ? "" : startDate);
        endText.setText(endDate == null ? "" : endDate);
    }

    private static String names(List<Permission> list) {
        StringBuilder text = new StringBuilder();
        // Lists only the ticked names, joined by a comma and a space; when none are ticked the row
        // is empty.
        for (Permission p : list) {
            if (!p.isSelect()) continue;
            if (text.length() > 0) text.append(", ");
            text.append(p.getName());
        }
        return text.toString();
    }
}
