package app.layout;

public class CountedRecord
    extends ContainerRecord
    implements CountedItem {

  public CountedRecord() {
    super(61445);
  }

  @Override
  public void writeTo(RecordWriter buffer) {
    // Sets the header's child count to the number of children before the header is written.
    this.header.childCount = this.children.getCount();
    super.writeTo(buffer);
  }
}
