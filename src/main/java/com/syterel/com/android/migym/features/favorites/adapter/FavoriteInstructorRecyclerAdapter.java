package com.syterel.com.android.migym.features.favorites.adapter;

import com.syterel.com.android.migym.features.favorites.interfaces.FavoriteInstructorsListener;

import java.util.List;

/**
 * The instructor rows: one name per row, with the look and the toggling of the class rows. The
 * selected list passed in is changed in place by row clicks.
 */
public class FavoriteInstructorRecyclerAdapter extends FavoriteClassesRecyclerAdapter {
    private FavoriteInstructorsListener instructorsListener;

    public FavoriteInstructorRecyclerAdapter(List<String> instructors, List<String> selectedInstructors,
                                             FavoriteInstructorsListener instructorsListener, String unknownInstructorLabel) {
        super(instructors, selectedInstructors, (addClicked, instructor) -> { }, unknownInstructorLabel);
        this.instructorsListener = instructorsListener;
    }

    public void addInstructorsList(List<String> instructors) {
        addClassesList(instructors);
    }

    public void addTotalSelectedUsers(List<String> selectedInstructors) {
        addTotalSelectedClasses(selectedInstructors);
    }

    /** The listener that receives the selection when the set-up is saved or cancelled. */
    public void setListener(FavoriteInstructorsListener instructorsListener) {
        this.instructorsListener = instructorsListener;
    }
}
