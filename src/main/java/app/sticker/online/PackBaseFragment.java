/*
 * Empty BaseFragment subclass with no members or behaviour of its own.
 */
package app.sticker.online;

import base.BaseFragment;

public class PackBaseFragment extends BaseFragment {
}
