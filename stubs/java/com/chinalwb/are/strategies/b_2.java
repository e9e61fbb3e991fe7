// Stand-in for the rich text editor's at-strategy under its short name (com.chinalwb.are.strategies.b_2):
// a() is called when '@' is typed, to let the user pick whom to mention; a(item) is called before a mention
// is put into the text and returns true when it has handled the mention itself (nothing is put in).
package com.chinalwb.are.strategies;

import com.chinalwb.are.e.a_2;

public interface b_2 {
    void a();

    boolean a(a_2 item);
}
