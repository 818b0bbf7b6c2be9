/*
 * Shows saved vehicles in a RecyclerView, one row per Veicolo, with an icon by category, the plate
 * and, when known, make and model. Tapping a row hands the vehicle to the listener. Tapping the
 * trash icon removes the vehicle from the list at once and shows a snackbar offering undo. The
 * stored history entry is deleted only when the snackbar closes with the vehicle still absent from
 * the list.
 */
package it.calririx.bolloautofree.view.history;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.calririx.bolloautofree.R;
import it.calririx.bolloautofree.model.Veicolo;
import it.calririx.bolloautofree.network.allianz.model.AllianzVerificaRCA;
import it.calririx.bolloautofree.util.VeicoloStorage;

import org.apache.commons.lang3.text.WordUtils;

import java.util.List;

public class VehicleHistoryAdapter extends RecyclerView.Adapter<VehicleHistoryAdapter.HistoryViewHolder> {

    private String logTag = VehicleHistoryAdapter.class.getSimpleName();
    /**
     * This is the caller's own list, kept without copying, so removals and undo reinsertions
     * change it directly.
     */
    private List<Veicolo> vehicles;
    private VehicleClickListener listener;
    /**
     * Snackbar text shown after a delete; setRemovedMessage replaces this default.
     */
    private String removedMessage = "Veicolo eliminato";

    /**
     * Serves as the snackbar's anchor and supplies the Context passed to VeicoloStorage.
     */
    private RecyclerView recyclerView;

    public interface VehicleClickListener {
        void onVehicleSelected(Veicolo vehicle);
    }

    public VehicleHistoryAdapter(RecyclerView recyclerView, List<Veicolo> vehicleList) {
        this.recyclerView = recyclerView;
        this.vehicles = vehicleList;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_history_vehicle, parent, false);
        return new HistoryViewHolder(view);
    }

    public void setRemovedMessage(String removedMessage) {
        this.removedMessage = removedMessage;
    }

    public void setListener(VehicleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        // gets the vehicle
        final Veicolo vehicle = vehicles.get(position);

        if (vehicle.getCategoria() == Veicolo.Categoria.MOTO) {
            holder.icon.setImageResource(R.drawable.ic_motorbike);
        } else {
            holder.icon.setImageResource(R.drawable.ic_car);
        }
        holder.plate.setText(vehicle.getTarga());

        String makeModelText = "";
        // Either part of make and model may be null. With marca null and modello "PANDA" the text
        // is " PANDA", trimmed to "PANDA". With both null it stays "" and the row is hidden.
        if (vehicle.getAllianzVerificaRCA() != null) {
            AllianzVerificaRCA allianzVerificaRCA = vehicle.getAllianzVerificaRCA();
            if (allianzVerificaRCA.getMarca() != null) {
                makeModelText += allianzVerificaRCA.getMarca();
            }

            if (allianzVerificaRCA.getModello() != null) {
                makeModelText += " " + allianzVerificaRCA.getModello();
            }

            // trim
            makeModelText = makeModelText.trim();
        }

        // Visibility is set in both branches because a recycled holder may still carry GONE from
        // an earlier row.
        if (makeModelText.equals("")) {
            holder.makeModel.setVisibility(View.GONE);
        } else {
            holder.makeModel.setVisibility(View.VISIBLE);
            // capitalizeFully lowercases and then capitalizes each word, so "FIAT PANDA" shows as
            // "Fiat Panda".
            holder.makeModel.setText(WordUtils.capitalizeFully(makeModelText));
        }

        // add listener to open the vehicle
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one a tap on the row does nothing.
                if (listener != null) {
                    listener.onVehicleSelected(vehicle);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delete from the ui
                final int indexOfDeleted = vehicles.indexOf(vehicle);
                // A second tap while the row animates out finds it already removed.
                if (indexOfDeleted < 0) return;
                // The index is looked up from the vehicle rather than taken from the bound
                // position, since earlier removals may have shifted rows since binding.
                vehicles.remove(indexOfDeleted);
                // notify the removal, then show the snackbar with the delete message
                notifyItemRemoved(indexOfDeleted);

                Snackbar snackbar = Snackbar.make(recyclerView, removedMessage, Snackbar.LENGTH_LONG);
                snackbar.setAction("ANNULLA", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Undo puts the vehicle back at its old index; storage has not been
                        // touched yet, so nothing else needs restoring.
                        vehicles.add(indexOfDeleted, vehicle);
                        notifyItemInserted(indexOfDeleted);
                    }
                });

                snackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        super.onDismissed(transientBottomBar, event);

                        // Snackbar runs the undo action before it dismisses, so after undo the
                        // vehicle is found here and its stored entry is kept. After a timeout or
                        // swipe the vehicle is gone from the list, and only then is it removed
                        // from VeicoloStorage by plate.
                        int index = vehicles.indexOf(vehicle);

                        if (index > -1) {
                            Log.d(logTag, "Item not removed");
                        } else {
                            Log.d(logTag, "Item removed. Delete from history");
                            VeicoloStorage.removeFromHistory(recyclerView.getContext(), vehicle.getTarga());
                        }
                    }
                });

                snackbar.show();
            }
        });
    }

    /**
     * Holds the row views found once per inflated row, so binding does not search the hierarchy
     * again.
     */
    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView icon;
        public TextView plate;
        public TextView makeModel;
        public ImageView deleteButton;

        HistoryViewHolder(View itemView) {
            super(itemView);

            this.root = itemView;
            this.icon = itemView.findViewById(R.id.list_item_history_image);
            this.plate = itemView.findViewById(R.id.list_item_history_targa);
            this.makeModel = itemView.findViewById(R.id.list_item_history_marcamodello);
            this.deleteButton = itemView.findViewById(R.id.list_item_history_trash);
        }
    }

}
