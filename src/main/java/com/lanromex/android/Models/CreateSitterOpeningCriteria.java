package com.lanromex.android.Models;

/**
 * Body of createSitterOpening: an update's fields without an opening id; the caller is the
 * opening's sitter.
 */
public class CreateSitterOpeningCriteria extends UpdateSitterOpeningCriteria {

    public CreateSitterOpeningCriteria() {
        super(null, null, null, null);
    }
}
