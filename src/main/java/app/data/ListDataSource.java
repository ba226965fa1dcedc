package app.data;

import java.util.List;

/**
 * An adapter showing a list it holds by reference: the owner changes the list, then notifies.
 */
public interface ListDataSource<T> {

    void setDatas(List<T> datas);

    void notifyDataSetChanged();
}
