/*
 * Maps a kind code to an ordered list of integer ids, building a new list on each call.
 */
package app.services;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ExtraItemIdLists implements ItemIdSource {
    public final int kind;

    public ExtraItemIdLists(int kind) {
        this.kind = kind;
    }

    @Override
    public final List idsForKind() {
        // Kind 0 and any value outside 0 to 2 give the same eight ids. Kind 2 gives nine and kind
        // 1 is the longest at ten.
        switch (this.kind) {
            case 0:
                return CollectionsKt.listOf((Object[]) new Integer[]{0, 2, 20, 14, 16, 4, 8, 15});
            case 1:
                return CollectionsKt.listOf((Object[]) new Integer[]{0, 2, 20, 14, 4, 18, 21, 22, 8, 15});
            case 2:
                return CollectionsKt.listOf((Object[]) new Integer[]{0, 2, 20, 14, 4, 18, 8, 15, 21});
            default:
                return CollectionsKt.listOf((Object[]) new Integer[]{0, 2, 20, 14, 16, 4, 8, 15});
        }
    }
}
