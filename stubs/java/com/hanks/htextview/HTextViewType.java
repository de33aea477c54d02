// Stand-in for the htextview library's HTextViewType (this old API is served nowhere): the animations the app names.
package com.hanks.htextview;

public enum HTextViewType {
    TYPER, ANVIL
}
