/*
 * Builds the rows of a cellular-and-device status screen and hands them to observers through
 * LiveData. getCellInfo runs getDeviceAndLteInfo on an io thread, then switches to the main thread
 * and posts the finished list into liveData. The list holds, in order: a ConnectionInfo row, a
 * Header with four network InfoItems, and a Header with five device InfoItems. Each subscription
 * is kept in a CompositeDisposable, which onCleared clears.
 */
package com.vellavan.mobmail.viewModel

import android.app.Application
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.vellavan.mobmail.R
import com.vellavan.mobmail.model.ConnectionInfo
import com.vellavan.mobmail.model.Header
import com.vellavan.mobmail.model.InfoItem
import com.vellavan.mobmail.model.enums.ConnectionState
import com.vellavan.mobmail.model.enums.ItemType.BOTTOM
import com.vellavan.mobmail.model.enums.ItemType.MIDDLE
import com.vellavan.mobmail.model.enums.ItemType.TOP
import com.vellavan.mobmail.util.ConnectionUtil
import com.vellavan.mobmail.util.NetworkInfoUtil
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class CellInfoViewModel(private val currentApplication: Application) : AndroidViewModel(currentApplication) {

    /**
     * Holds mixed types: ConnectionInfo, Header and InfoItem. Observers must tell rows apart by
     * their type, and they rely on the order set in getDeviceAndLteInfo.
     */
    val liveData = MutableLiveData<List<Any>>()

    private val compositeDisposable = CompositeDisposable()

    fun getCellInfo() {

        // Each call adds a new subscription and posts a freshly built list, so calling this again
        // replaces the whole screen.
        compositeDisposable.add(getDeviceAndLteInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { items -> liveData.postValue(items) })
    }

    override fun onCleared() {
        // Disposes any pending work, so no list is posted after the view model is gone.
        compositeDisposable.clear()
    }

    private fun getDeviceAndLteInfo(): Single<List<Any>> {

        return Single.create {

            val list = mutableListOf<Any>()

            list.add(getConnectionInfoItem())
            list.add(Header(currentApplication.getString(R.string.cellular_network)))
            list.addAll(getNetworkData())
            list.add(Header(currentApplication.getString(R.string.device)))
            list.addAll(getDeviceInfo())

            it.onSuccess(list)

        }
    }

    private fun getConnectionInfoItem(): ConnectionInfo {

        val isAvailable = ConnectionUtil.isCellularConnectionAvailable()

        // The label and the state come from the same single availability check, so they always
        // agree.
        val text = if (isAvailable)
            currentApplication.getString(R.string.on)
        else
            currentApplication.getString(R.string.off)

        val state = if (isAvailable)
            ConnectionState.CONNECTED
        else
            ConnectionState.DISCONNECTED

        return ConnectionInfo(isAvailable, text, state)
    }

    private fun getDeviceInfo(): List<InfoItem> {

        val list = mutableListOf<InfoItem>()

        // The TOP, MIDDLE and BOTTOM tags mark each row's place in its group: first, inner or
        // last. Adding or removing a row means moving these tags too.
        list.add(InfoItem("Manufacturer", Build.MANUFACTURER, TOP))
        list.add(InfoItem("Model", Build.MODEL, MIDDLE))
        list.add(InfoItem("OS Version", Build.VERSION.RELEASE, MIDDLE))
        list.add(InfoItem("Security Date", Build.VERSION.SECURITY_PATCH, MIDDLE))
        list.add(InfoItem("API Version", Build.VERSION.SDK_INT.toString(), BOTTOM))

        return list
    }

    private fun getNetworkData(): List<InfoItem> {

        val telephonyManager = currentApplication.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val list = mutableListOf<InfoItem>()

        list.add(InfoItem("Carrier", telephonyManager.networkOperatorName, TOP))
        list.add(InfoItem("Network Type", NetworkInfoUtil.getNetworkType(telephonyManager.networkType), MIDDLE))
        // Uses the default locale to uppercase the SIM's country code, so a value such as "us" is
        // shown as "US".
        list.add(InfoItem("Country Code", telephonyManager.simCountryIso.toUpperCase(Locale.getDefault()), MIDDLE))
        list.add(InfoItem("SIM State", NetworkInfoUtil.getSimState(telephonyManager.simState), BOTTOM))

        return list
    }
}
