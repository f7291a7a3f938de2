package messagemodel;

import java.util.ArrayList;
import java.util.List;

import messagecenter.CategoryItem;

/**
 * The message center (Message.getMessageCenter): the category rows and the latest messages, each
 * as a CategoryItem.
 */
public class MessageListData {
    public List<CategoryItem> categoryMessages = new ArrayList<>();
    public List<CategoryItem> messageList = new ArrayList<>();
}
