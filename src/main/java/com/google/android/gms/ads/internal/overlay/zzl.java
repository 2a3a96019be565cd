/*
 * Loads a bitmap keyed by the owning zzm's zzc.zzo.zzf, wraps it as a Drawable, and posts a zzk
 * runnable carrying that Drawable through zzr.zza.
 */
package com.google.android.gms.ads.internal.overlay;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.internal.zzs;
import com.google.android.gms.ads.internal.util.zzb;
import com.google.android.gms.ads.internal.util.zzr;

final class zzl extends zzb {
    final zzm zza;

    zzl(zzm owner, zzg ignored) {
        super();
        this.zza = owner;
    }

    @Override
    public final void zza() {
        Bitmap bitmap = zzs.zzv().zza(this.zza.zzc.zzo.zzf);
        // A null bitmap ends the task with nothing posted, so no zzk runs.
        if (bitmap != null) {
            Drawable drawable = zzs.zze().zzd(this.zza.zzb, bitmap, this.zza.zzc.zzo.zzd, this.zza.zzc.zzo.zze);
            Runnable drawableUpdater = new zzk(this, drawable);
            zzr.zza.post(drawableUpdater);
        }
    }
}
