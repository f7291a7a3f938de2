/*
 * Plain mutable holder for one record's time span, count, size, level and display texts, with a
 * copy constructor.
 */
package data;

public class RecordData {
    public int count;
    public long endMillis;
    public int level;
    public int size;
    public long startMillis;
    public String subtitle;
    public String title;

    public RecordData() {
    }

    /**
     * Copies all seven fields. The strings end up as shared references, and a null argument throws
     * NullPointerException.
     */
    public RecordData(RecordData recordData2) {
        this.startMillis = recordData2.startMillis;
        this.endMillis = recordData2.endMillis;
        this.count = recordData2.count;
        this.size = recordData2.size;
        this.level = recordData2.level;
        this.title = recordData2.title;
        this.subtitle = recordData2.subtitle;
    }
}
